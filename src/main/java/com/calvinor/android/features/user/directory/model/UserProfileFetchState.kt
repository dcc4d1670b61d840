/*
 * Fetch outcome is either Loading or an Error holding queued messages.
 */
package com.calvinor.android.features.user.directory.model

import com.calvinor.android.common2.ErrorMessage
import java.util.LinkedList

sealed class UserProfileFetchState {

    data class Error(

        val errorMessages: LinkedList<ErrorMessage> = LinkedList()
    ) : UserProfileFetchState() {

        /**
         * peek reads the head without removing it and gives null when the queue is empty.
         */
        val firstErrorMessage: ErrorMessage?
            get() = errorMessages.peek()
    }

    object Loading : UserProfileFetchState()
}
