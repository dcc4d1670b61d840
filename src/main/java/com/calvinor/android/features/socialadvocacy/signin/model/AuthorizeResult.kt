package com.calvinor.android.features.socialadvocacy.signin.model

/**
 * Credentials session result: a redirect URI or an error message.
 */
sealed class AuthorizeResult {
    data class Success(val redirectUri: String): AuthorizeResult()
    data class Error(val errorMsg: String) : AuthorizeResult()
}
