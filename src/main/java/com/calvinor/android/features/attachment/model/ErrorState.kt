/*
 * Holds either no errors or a queue of error messages. The head of the queue can be marked as
 * already handled.
 */
package com.calvinor.android.features.attachment.model

import com.calvinor.android.common2.ErrorMessage
import java.util.LinkedList

sealed class ErrorState {
    object NoErrors : ErrorState()
    data class Errors(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        private var hasFirstErrorBeenHandled: Boolean = false
    ) : ErrorState() {

        /**
         * A handled first error no longer counts. With two messages this returns true, and with
         * one it returns false.
         */
        fun hasErrors(): Boolean {
            return if (hasFirstErrorBeenHandled) {
                errorMessages.size > 1
            } else {
                errorMessages.size > 0
            }
        }

        fun getFirstError(): ErrorMessage? {
            return errorMessages.peek()
        }
    }
}
