/*
 * Describes one violation: required id, optional explanation, and optional matches keyed by
 * string.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiViolation(
    val id: String,
    val explanation: String?,
    val matches: Map<String, ApiViolationMatch>?
)
