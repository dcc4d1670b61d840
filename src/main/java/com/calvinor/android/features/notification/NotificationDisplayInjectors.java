/*
 * Static helper that stores the given NotificationController in the service's package-private
 * notificationManager field, which onHandleWork and both listeners read; the value is stored
 * without checks.
 */
package com.calvinor.android.features.notification;

import com.calvinor.android.features.notification.controller.NotificationController;

/**
 * Sets the injected fields of a {@link NotificationDisplayService}.
 */
public final class NotificationDisplayInjectors {

    public static void injectNotificationManager(NotificationDisplayService instance,
            NotificationController notificationManager) {
        instance.notificationManager = notificationManager;
    }

}
