package com.calvinor.android.chat.model

/**
 * Connected is the only status that carries a connection id.
 */
sealed class ConnectionStatus2 {

    object Connecting : ConnectionStatus2()
    object Disconnected : ConnectionStatus2()

    data class Connected(val connectionId: String) : ConnectionStatus2()
}
