/*
 * Dagger provider for the PushMessageHandler that ChatModule's provideChatNotifier creates from a
 * Context, a NotificationSink and a ChatStateSource. get() resolves the three dependencies and
 * passes them in that order to the static provideNotificationManager, which rejects a null result.
 */
package com.calvinor.android.features.core.modules;

import android.content.Context;

import com.calvinor.android.chat.connection.ChatStateSource;
import com.calvinor.android.chat.connection.NotificationSink;
import com.calvinor.android.features.notification.controller.PushMessageHandler;

public final class NotificationManagerFactory implements javax.inject.Provider<PushMessageHandler> {
    private final ChatModule chatModule;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<NotificationSink> notificationSinkProvider;
    private final javax.inject.Provider<ChatStateSource> chatStateSourceProvider;

    public NotificationManagerFactory(ChatModule chatModule, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NotificationSink> notificationSinkProvider, javax.inject.Provider<ChatStateSource> chatStateSourceProvider) {
        this.chatModule = chatModule;
        this.contextProvider = contextProvider;
        this.notificationSinkProvider = notificationSinkProvider;
        this.chatStateSourceProvider = chatStateSourceProvider;
    }

    @Override
    public PushMessageHandler get() {
        // Nothing is cached here; every call goes back to the module, so a single shared handler
        // depends on the module or the component's scoping.
        return provideNotificationManager(chatModule, contextProvider.get(), notificationSinkProvider.get(), chatStateSourceProvider.get());
    }

    public static PushMessageHandler provideNotificationManager(ChatModule chatModule, Context context, NotificationSink notificationSink, ChatStateSource chatStateSource) {
        PushMessageHandler pushMessageHandler = chatModule.provideChatNotifier(context, notificationSink, chatStateSource);
        // Throws a NullPointerException if provideChatNotifier returned null, so callers can rely
        // on a non-null handler.
        dagger.internal.Preconditions.checkNotNullFromProvides(pushMessageHandler);
        return pushMessageHandler;
    }
}
