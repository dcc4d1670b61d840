/*
 * Outcome of sharing content: a stateless Success, or an Error with a message and a
 * ShareContentError list.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

sealed class ShareContentResult {
    object Success : ShareContentResult()
    data class Error(val message: String, val errors: List<ShareContentError>) : ShareContentResult()
}
