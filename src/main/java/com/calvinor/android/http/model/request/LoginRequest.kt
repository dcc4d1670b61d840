/*
 * Carries a login call's body: a code, its provider type and an optional state.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.AuthProvider
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
        val code: String,
        val providerType: AuthProvider,
        val state: String?
)
