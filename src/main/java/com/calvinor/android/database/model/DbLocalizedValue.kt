/*
 * Stores one text in a language, with optional translations keyed by language.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbLocalizedValue(
    val lang: String,
    val value: String,
    val translations: LinkedHashMap<String, String>?,
)
