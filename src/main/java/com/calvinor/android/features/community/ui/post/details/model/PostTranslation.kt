/*
 * A post's translated title and body, tagged with the target locale.
 */
package com.calvinor.android.features.community.ui.post.details.model

import java.util.Locale

data class PostTranslation(val locale: Locale, val title: String?, val body: CharSequence?) {
    val language: Locale get() = locale
}
