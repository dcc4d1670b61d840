/*
 * Writes the given NotificationController into the activity's package-private notificationService
 * field, which onCreate and every toggle handler read.
 */
package com.calvinor.android.features.settings;

import com.calvinor.android.features.notification.controller.NotificationController;

public final class NotificationSettingsInjection {

    public static void injectService(NotificationSettingsActivity instance, NotificationController service) {
        instance.notificationService = service;
    }
}
