/*
 * Error body carrying a code, a title and an optional detail.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiErrorApiV2(
    val code: String,
    val title: String,
    val detail: String?
)
