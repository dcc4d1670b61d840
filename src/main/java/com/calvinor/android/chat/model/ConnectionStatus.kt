/*
 * Models a chat connection as connected with a user and connection id, connecting, disconnected,
 * or failed with an ErrorMessage.
 */
package com.calvinor.android.chat.model

import com.calvinor.android.common2.ErrorMessage

sealed class ConnectionStatus {
    data class Connected(val user: ChatUser, val connectionId: String) : ConnectionStatus()
    object Connecting : ConnectionStatus()
    object Disconnected : ConnectionStatus()
    data class ConnectionFailed(val error: ErrorMessage) : ConnectionStatus()
}
