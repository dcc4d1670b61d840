/*
 * States of a socket connection; only Connected carries a value, its connection id.
 */
package com.calvinor.android.chat.model

sealed class SocketConnectionStatus {

    object Connecting : SocketConnectionStatus()
    object Disconnected : SocketConnectionStatus()

    data class Connected(val connectionId: String) : SocketConnectionStatus()
}
