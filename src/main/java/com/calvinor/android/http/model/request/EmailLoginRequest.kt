package com.calvinor.android.http.model.request

/**
 * Body of the e-mail sign-in call.
 */
data class EmailLoginRequest(
    val email: String,
    val password: String
)
