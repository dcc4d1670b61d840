/*
 * Error response wrapping one ApiErrorApiV1; its message is taken from that error.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiErrorResponseApiV1(val error: ApiErrorApiV1) : ApiErrorResponse() {
    override val message: String? get() = error.message
}
