/*
 * Request body that carries one required refresh token string.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenRefreshRequest(
    val refreshToken: String
)
