/*
 * Models connection progress as idle, connecting, connected with the user, or failed with an
 * error.
 */
package com.calvinor.android.chat.model

import com.calvinor.android.common2.ErrorMessage

sealed class ConnectionUpdate {
    object Idle : ConnectionUpdate()
    object Connecting : ConnectionUpdate()
    data class Connected(val user: ChatUser) : ConnectionUpdate()
    data class ConnectionFailed(val error: ErrorMessage) : ConnectionUpdate()
}
