/*
 * Wraps an optional list of search filters, null when absent.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchFilters(
    @Json(name = "filters") val filters: List<ApiSearchFilter>? = null
)
