/*
 * Error body holding a code, a message and a list of item errors.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiErrorApiV1(
    val code: String,
    val errors: List<ApiErrorItemApiV1>,
    val message: String)
