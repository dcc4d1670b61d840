package com.calvinor.android.features.core.modules;

import android.content.Context;

import com.calvinor.android.chat.connection.ChatStateSource;
import com.calvinor.android.chat.connection.NotificationSink;
import com.calvinor.android.features.notification.controller.PushMessageHandler;

public final class NotificationManagerFactory implements javax.inject.Provider {
    /**
     * Built from the chat module, not the core module, from the context, sink and state source.
     */
    public static PushMessageHandler provideNotificationManager(ChatModule chatModule, Context context, NotificationSink notificationSink, ChatStateSource chatStateSource) {
        PushMessageHandler provideChatNotifier = chatModule.provideChatNotifier(context, notificationSink, chatStateSource);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideChatNotifier);
        return provideChatNotifier;
    }
}
