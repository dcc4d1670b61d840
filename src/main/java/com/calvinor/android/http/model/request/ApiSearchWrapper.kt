/*
 * Holds two required strings, start and end, and neither of them has a default value.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchWrapper(
    @Json(name = "start")
    val start: String,

    @Json(name = "end")
    val end: String
)
