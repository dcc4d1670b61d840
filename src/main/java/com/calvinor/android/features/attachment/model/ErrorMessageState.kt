package com.calvinor.android.features.attachment.model

import com.calvinor.android.common2.ErrorMessage
import java.util.LinkedList

sealed class ErrorMessageState {

    data class PendingErrors(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        private var hasFirstErrorBeenHandled: Boolean = false
    ) : ErrorMessageState() {

        // Once the first error has been handled it still sits at the head of the queue
        fun hasUnhandledErrors(): Boolean {
            // Once the first error is handled, it stays at the head, so only messages after it
            // count as unhandled.
            return if (hasFirstErrorBeenHandled) errorMessages.size > 1 else errorMessages.isNotEmpty()
        }

        fun peekFirstError(): ErrorMessage? {
            // Returns the head without removing it, or null when the queue is empty.
            return errorMessages.peek()
        }
    }

    object NoErrors : ErrorMessageState()
}
