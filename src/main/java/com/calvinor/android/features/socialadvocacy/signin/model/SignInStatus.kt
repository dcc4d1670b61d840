package com.calvinor.android.features.socialadvocacy.signin.model

/**
 * Auth session result: AuthorizeUseCase treats Unauthenticated as success, otherwise an error
 * message.
 */
sealed class SignInStatus {
    object Unauthenticated : SignInStatus()
    data class Error(val errorMsg: String) : SignInStatus()
}
