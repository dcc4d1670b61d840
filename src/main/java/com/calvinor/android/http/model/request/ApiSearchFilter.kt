/*
 * Describes one search filter, where kind defaults to STRING when omitted and the other three
 * fields are required.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchFilter(
    @Json(name = "count") val count: Int,
    @Json(name = "kind") val kind: ApiSearchFilterKind = ApiSearchFilterKind.STRING,
    @Json(name = "name") val name: String,
    @Json(name = "values") val values: String
)
