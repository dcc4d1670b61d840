/*
 * Creates the notification listener and scheduler for the two provider factories in this package.
 * Both methods are package-private and build a new instance on every call, so any sharing has to
 * happen in the caller.
 */
package com.calvinor.android.features.notification;

import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.LanguageProvider;

/**
 * Provides the notification listener and scheduler.
 */
public final class NotificationModule {

    NotificationListener createNotificationListener(Context context,
            LanguageProvider settings, MarkdownRenderer notificationFactory, NotificationChannelApi notifier) {
        return new NotificationListenerImpl(context, settings, notificationFactory, notifier);
    }

    NotificationScheduler createNotificationScheduler(Context context) {
        return new NotificationScheduler(context);
    }
}
