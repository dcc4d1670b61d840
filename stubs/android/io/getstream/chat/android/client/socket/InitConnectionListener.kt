// Stand-in for the GetStream chat client's connection callback: not served by any registry here.
package io.getstream.chat.android.client.socket

import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.models.User

abstract class InitConnectionListener {
    open fun onSuccess(data: ConnectionData) {}
    open fun onError(error: ChatError) {}

    class ConnectionData(val user: User, val connectionId: String)
}
