/*
 * Derives one ConnectionStatus from a user update and a socket status once, at construction; the
 * branches are tried in order and the first match wins, so a pair matching none makes the
 * constructor throw.
 */
package com.calvinor.android.chat.model

data class ChatConnectionState(
        val userState: ConnectionUpdate,
        val socketState: SocketConnectionStatus
) {
    val connectionState: ConnectionStatus = when {
        userState is ConnectionUpdate.Connected && socketState is SocketConnectionStatus.Connected -> ConnectionStatus.Connected(userState.user, socketState.connectionId)

        userState is ConnectionUpdate.Connecting -> ConnectionStatus.Disconnected
        socketState is SocketConnectionStatus.Disconnected -> ConnectionStatus.Disconnected
        // This is reached only when the socket is not Disconnected, so a failed user state paired
        // with a disconnected socket reports Disconnected.
        userState is ConnectionUpdate.ConnectionFailed -> ConnectionStatus.ConnectionFailed(userState.error)

        userState is ConnectionUpdate.Idle -> ConnectionStatus.Connecting
        socketState is SocketConnectionStatus.Connecting -> ConnectionStatus.Connecting

        else -> throw IllegalStateException("Unhandled merge state. userstate: $userState socketState:$socketState")
    }
}
