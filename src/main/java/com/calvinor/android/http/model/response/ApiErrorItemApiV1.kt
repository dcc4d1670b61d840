/*
 * Model for one error item with required domain, message and reason strings.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiErrorItemApiV1(val domain: String, val message: String, val reason: String)
