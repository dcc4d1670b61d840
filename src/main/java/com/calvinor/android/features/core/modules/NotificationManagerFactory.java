package com.calvinor.android.features.core.modules;

import android.content.Context;

import com.calvinor.android.chat.connection.ChatStateSource;
import com.calvinor.android.chat.connection.NotificationSink;
import com.calvinor.android.features.notification.controller.PushMessageHandler;

public final class NotificationManagerFactory implements k.a.a {
    /**
     * Built from the chat module, not the core module, from the context, sink and state source.
     */
    public static PushMessageHandler provideNotificationManager(ChatModule chatModule, Context context, NotificationSink notificationSink, ChatStateSource chatStateSource) {
        PushMessageHandler provideChatNotifier = chatModule.provideChatNotifier(context, notificationSink, chatStateSource);
        h.b.e_2.d(provideChatNotifier);
        return provideChatNotifier;
    }
}
