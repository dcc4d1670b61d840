/*
 * Provider methods for chat. The first builds a push message handler from the notification sink,
 * the chat state source and the context. The second builds a sign-in flow observer around the chat
 * connection use case. Each call creates a new object.
 */
package com.calvinor.android.features.core.modules

import android.content.Context
import com.calvinor.android.chat.connection.ChatConnectionUseCase
import com.calvinor.android.chat.connection.ChatStateSource
import com.calvinor.android.chat.connection.NotificationSink
import com.calvinor.android.features.authentication.account.ChatConnectionManager
import com.calvinor.android.features.authentication.login.AuthFlowObserver
import com.calvinor.android.features.notification.controller.PushMessageHandler
import com.calvinor.android.features.notification.data.ChatNotificationHandler

/** The core feature's chat bindings: chat push messages and the chat connection at sign-in. */
class ChatModule {

    fun provideChatNotifier(
        context: Context,
        notificationSink: NotificationSink,
        chatStateSource: ChatStateSource
    ): PushMessageHandler = ChatNotificationHandler(notificationSink, chatStateSource, context)

    fun provideChatConnectionStatus(chatConnectionUseCase: ChatConnectionUseCase): AuthFlowObserver =
        ChatConnectionManager(chatConnectionUseCase)
}
