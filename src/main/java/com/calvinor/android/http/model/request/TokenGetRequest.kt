/*
 * Request body that carries one required token string.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenGetRequest(
    val token: String
)
