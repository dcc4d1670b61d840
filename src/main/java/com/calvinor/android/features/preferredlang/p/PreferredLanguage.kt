/*
 * Domain value holding a content language code; withContentLang returns a copy.
 */
package com.calvinor.android.features.preferredlang.p

data class PreferredLanguage(
    val contentLang: String
) {

    fun withContentLang(contentLang: String) =
        PreferredLanguage(contentLang = contentLang)
}
