/*
 * Database row pairing an owner id with a content language, printed as an indented multi-line
 * block by toString.
 */
package com.calvinor.android.features.preferredlang.db

import kotlin.text.trimMargin

data class DbPreferredLanguage(
    val owner_id: String,
    val content_lang: String
) {
    override fun toString(): String =
        """
  |DbPreferredLanguage [
  |  owner_id: $owner_id
  |  content_lang: $content_lang
  |]
  """.trimMargin()
}
