/*
 * Holds the required, non-null list of occurrence strings for one match.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiViolationMatch(
    val occurrences: List<String>
)
