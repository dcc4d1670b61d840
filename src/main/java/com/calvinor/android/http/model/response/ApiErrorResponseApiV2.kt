package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/**
 * Parsed by ApiErrorResponseApiV2JsonAdapter; errors must be present but may be empty.
 */
@JsonClass(generateAdapter = true)
data class ApiErrorResponseApiV2(val errors: List<ApiErrorApiV2>) : ApiErrorResponse() {
    /** Title of the first error that has a non-blank one. */
    override val message: String? get() = errors.firstOrNull { !it.title.isNullOrBlank() }?.title
}
