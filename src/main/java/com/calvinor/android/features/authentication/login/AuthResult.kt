package com.calvinor.android.features.authentication.login

/**
 * Wrapper class for authentication results.
 */
sealed class AuthResult {
    /**
     * Carries the message of a failed authentication call.
     */
    data class Error(val errorMsg: String) : AuthResult()

    /**
     * The outcome with no error and no payload; TermsAndConditionsCheck treats it as success.
     */
    object Empty : AuthResult()
}
