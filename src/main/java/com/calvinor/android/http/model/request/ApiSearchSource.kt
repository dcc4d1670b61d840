/*
 * Holds one required source name plus an optional filter list that stays null when omitted.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchSource(
    @Json(name = "source")
    val source: String,

    @Json(name = "filterOptions")
    val filterOptions: List<ApiSearchFilters>? = null
)
