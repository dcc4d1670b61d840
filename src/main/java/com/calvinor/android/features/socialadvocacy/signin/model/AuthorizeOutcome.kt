package com.calvinor.android.features.socialadvocacy.signin.model

/**
 * Outcomes of an authorization attempt: pending, an authorize URL, cancelled, completed, or an
 * error message.
 */
sealed class AuthorizeOutcome {
    object Pending : AuthorizeOutcome()
    data class Authorize(val authorizeUrl: String) : AuthorizeOutcome()
    object Cancelled : AuthorizeOutcome()
    object Completed : AuthorizeOutcome()
    data class Error(val message: String) : AuthorizeOutcome()
}
