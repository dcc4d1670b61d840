package com.calvinor.android.common2

/**
 * State that represents a message to be displayed.
 */
sealed class MessageState() {

    /**
     * No message to display.
     */
    object EmptyMessage : MessageState()

    data class ErrorMessage(val errorMsg: String) : MessageState() {
        override fun toString(): String = "Error(errorMsg=$errorMsg)"
    }
}
