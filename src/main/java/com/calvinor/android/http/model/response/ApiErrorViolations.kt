/*
 * Response model holding a list of ApiViolation entries and a boolean more.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiErrorViolations(val violations: List<ApiViolation>, val more: Boolean) : ApiResponse()
