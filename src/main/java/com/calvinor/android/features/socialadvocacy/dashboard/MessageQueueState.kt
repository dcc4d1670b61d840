package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.common2.ErrorMessage
import java.util.LinkedList

/**
 * Either a queue of errors to show in order, or no errors at all.
 */
internal sealed class MessageQueueState {
    data class Error(
            val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
            var hasFirstErrorBeenHandled: Boolean = false
    ) : MessageQueueState() {

        // A handled first error stays at the head of the queue, so it is not counted
        val hasMoreErrors: Boolean
            get() = errorMessages.size > if (hasFirstErrorBeenHandled) 1 else 0

        /**
         * Peeks without removing, so the head stays queued until it is polled.
         */
        val firstError: ErrorMessage?
            get() = errorMessages.peek()
    }

    object NoErrors : MessageQueueState()
}
