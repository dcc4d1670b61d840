package com.calvinor.android.features.notification;

import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.LanguageProvider;

/**
 * Factory for creating NotificationListener objects
 */
public final class NotificationListenerFactory implements k.a.a {

    /**
     * The provided listener is passed to h.b.e_2.d before it is returned.
     */
    public static NotificationListener provideNotificationListener(NotificationModule module,//NOSONAR
                                                                   Context context,
                                                                   LanguageProvider settings,
                                                                   MarkdownRenderer notificationFactory,
                                                                   NotificationChannelApi notifier) {
        NotificationListener notificationListener = module.createNotificationListener(context, settings, notificationFactory, notifier);
        h.b.e_2.d(notificationListener);
        return notificationListener;
    }
}
