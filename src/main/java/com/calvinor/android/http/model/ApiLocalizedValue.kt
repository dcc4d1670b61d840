/*
 * Holds one localized text: a required language and value, plus optional translations, mapped from
 * JSON by Moshi.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLocalizedValue(
    @Json(name = "lang")
    val lang: String,
    @Json(name = "value")
    val value: String,
    @Json(name = "translations")
    val translations: ApiTranslations?
)
