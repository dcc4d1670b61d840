/*
 * Turns notification events into notifier calls. A push notification is rendered into an
 * android.app.Notification using the context, language settings and markdown renderer, then shown
 * through NotificationChannelApi; a SystemNotification instead causes a cancel.
 */
package com.calvinor.android.features.notification;

import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.common2.SystemNotification;
import com.calvinor.android.features.notification.channel.CalviNorNotification;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.LanguageProvider;

/**
 * Implementation of {@link NotificationListener}.
 */
final class NotificationListenerImpl implements NotificationListener {

    private final Context context;
    private final LanguageProvider settings;
    private final MarkdownRenderer notificationFactory;
    private final NotificationChannelApi notifier;

    NotificationListenerImpl(Context context, LanguageProvider settings, MarkdownRenderer notificationFactory,
            NotificationChannelApi notifier) {
        this.context = context;
        this.settings = settings;
        this.notificationFactory = notificationFactory;
        this.notifier = notifier;
    }

    @Override
    public void onPushNotification(CalviNorNotification notification) {
        android.app.Notification android = notification.buildNotification(context, settings, notificationFactory);
        // The notification is shown under its tag and hash id, whereas onNotificationGroup cancels
        // using the tag and getId of a SystemNotification.
        notifier.showNotification(notification.getTag(), notification.getHashId(), android);
    }

    @Override
    public void onNotificationGroup(SystemNotification notification) {
        notifier.cancelNotification(notification.getTag(), notification.getId());
    }
}
