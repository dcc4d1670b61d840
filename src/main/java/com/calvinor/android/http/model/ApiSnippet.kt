/*
 * Holds an optional text snippet read from JSON key snippet, defaulting to null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSnippet(
    @Json(name = ApiSnippet.API_SNIPPET)
    val snippet: String? = null
) {
    companion object {
        private const val API_SNIPPET = "snippet"
    }
}
