/*
 * Holds the one-off effect the share view should act on. It is a sign-in prompt for one network, a
 * queue of error messages, or nothing.
 */
package com.calvinor.android.features.socialadvocacy.sharer.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import java.util.LinkedList

sealed class ShareViewEffect {
    data class SignInToSocialNetwork(val socialNetworkData: SocialNetworkData) : ShareViewEffect()

    /**
     * errorMessages exposes the backing LinkedList as a read-only List; appendError and
     * dropFirstError copy it rather than change it.
     */
    data class Error(private val _errorMessages: LinkedList<ErrorMessage> = LinkedList()): ShareViewEffect() {
        val errorMessages: List<ErrorMessage>
            get() = _errorMessages

        /**
         * Returns the head of the queue without removing it, or null when the queue is empty.
         */
        fun peekError(): ErrorMessage? = _errorMessages.peek()
    }

    object None: ShareViewEffect()
}
