package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatNotificationHandler;
import com.calvinor.android.chat.connection.NotificationSink;

/**
 * The provider hands back the same handler, cast to NotificationSink, so the handler must
 * implement that interface.
 */
public final class ChannelInfoAdapter implements k.a.a {
    public static NotificationSink provideNotificationSink(ChatModule instance, ChatNotificationHandler chatNotificationHandler) {

        instance.provideChatNotificationManager(chatNotificationHandler);

        // Rejects a null argument before it is cast and returned.
        h.b.e_2.d(chatNotificationHandler);
        return (NotificationSink) chatNotificationHandler;
    }
}
