/*
 * Static helper that stores the given NotificationController in the receiver's package-private
 * notificationManager field, which DeleteNotificationReceiver.onReceive then uses; it performs no
 * null check.
 */
package com.calvinor.android.features.notification;

import com.calvinor.android.features.notification.controller.NotificationController;

/**
 * Sets the injected fields of a {@link DeleteNotificationReceiver}.
 */
public final class DeleteReceiverInjectors {

    public static void injectNotificationManager(DeleteNotificationReceiver instance,
            NotificationController notificationManager) {
        instance.notificationManager = notificationManager;
    }

}
