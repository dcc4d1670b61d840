package com.calvinor.android.http.model.request

import com.squareup.moshi.Json

/**
 * The kind of values that a search filter holds.
 */
enum class ApiSearchFilterKind {
    @Json(name = "string")
    STRING
}
