/*
 * Drains pending notifications in one background job. start enqueues the work, and onHandleWork
 * hands every notification from getAllNotifications to onNotificationDisplayed, then every unread
 * item to markNotificationRead, through the two listener fields. notificationManager is set by
 * NotificationServiceBase.onCreate before any work runs.
 */
package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.calvinor.android.common2.SystemNotification;
import com.calvinor.android.features.notification.channel.CalviNorNotification;
import com.calvinor.android.features.notification.controller.NotificationController;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Consumer;

/**
 * A service used to display all the notifications, system and push. Scheduled by {@link NotificationScheduler} when
 * necessary.
 */
public final class NotificationDisplayService extends NotificationServiceBase {

    public static void start(final Context context) {
        Intent intent = new Intent();
        // JobIntentService requires the same job id for all work enqueued to this class. The empty
        // intent carries nothing because onHandleWork never reads it.
        JobIntentService.enqueueWork(context, NotificationDisplayService.class, 3000, intent);
    }

    NotificationController notificationManager;

    private final Consumer<SystemNotification> userListener = new Consumer<SystemNotification>() {
        @Override
        public void accept(final SystemNotification notification) {
            notificationManager.markNotificationRead(notification);
        }
    };

    private final Consumer<CalviNorNotification> pushListener = new Consumer<CalviNorNotification>() {
        @Override
        public void accept(final CalviNorNotification notification) {
            notificationManager.onNotificationDisplayed(notification);
        }
    };

    @Override
    protected void onHandleWork(final Intent intent) {
        // Push notifications are processed before unread system items.
        Stream.of(notificationManager.getAllNotifications()).forEach(pushListener);
        Stream.of(notificationManager.getUnreadItems()).forEach(userListener);
    }

}
