/*
 * Routes chat push traffic. isPushMessage and onMessageReceived forward to the NotificationSink,
 * while token refreshes go to the latest chat client observed from ChatStateSource.
 */
package com.calvinor.android.features.notification.data

import android.content.Context
import com.calvinor.android.chat.connection.ChatStateSource
import com.calvinor.android.chat.connection.NotificationSink
import com.calvinor.android.features.notification.controller.PushMessageHandler

class ChatNotificationHandler(
    private val chatNotificationManager: NotificationSink,
    private val chatServiceProvider: ChatStateSource,
    private val context: Context
) : PushMessageHandler {

    /**
     * Holds the latest ChatClient emitted by the state source, not a token string; it stays null
     * until the first emission.
     */
    private var currentToken: io.getstream.chat.android.client.ChatClient? = null

    init {
        chatServiceProvider.client.observeForever {
            currentToken = it
        }
    }

    override fun isPushMessage(data: Map<String, String>): Boolean {
        return chatNotificationManager.isChatNotification(data)
    }

    override fun onTokenRefresh(newToken: String) {
        // A refresh that arrives before any client has been emitted is dropped by the safe call.
        currentToken?.onNewTokenReceived(newToken, context)
    }

    override fun onMessageReceived(id: Int, data: Map<String, String>) {
        chatNotificationManager.handlePushData(id, data)
    }
}
