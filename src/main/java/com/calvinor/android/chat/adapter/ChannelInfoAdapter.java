package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatNotificationHandler;
import com.calvinor.android.chat.connection.NotificationSink;

/**
 * The provider hands back the same handler as NotificationSink, so the handler must
 * implement that interface.
 */
public final class ChannelInfoAdapter implements javax.inject.Provider<NotificationSink> {
    private final ChatModule instance;
    private final javax.inject.Provider<ChatNotificationHandler> chatNotificationHandlerProvider;

    public ChannelInfoAdapter(ChatModule instance, javax.inject.Provider<ChatNotificationHandler> chatNotificationHandlerProvider) {
        this.instance = instance;
        this.chatNotificationHandlerProvider = chatNotificationHandlerProvider;
    }

    @Override
    public NotificationSink get() {
        return provideNotificationSink(instance, chatNotificationHandlerProvider.get());
    }

    public static NotificationSink provideNotificationSink(ChatModule instance, ChatNotificationHandler chatNotificationHandler) {

        instance.provideChatNotificationManager(chatNotificationHandler);

        // Rejects a null argument before it is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(chatNotificationHandler);
        return chatNotificationHandler;
    }
}
