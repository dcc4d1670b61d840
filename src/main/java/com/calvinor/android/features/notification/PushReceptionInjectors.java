/*
 * Static helpers that store the NotificationController and AuthenticationRepository in
 * PushReceptionService's package-private fields. onHandleWork reads authManager first and
 * notificationManager afterwards, so both must be set before work runs.
 */
package com.calvinor.android.features.notification;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.notification.controller.NotificationController;

/**
 * Sets the injected fields of a {@link PushReceptionService}.
 */
public final class PushReceptionInjectors {

    public static void injectNotificationManager(PushReceptionService instance,
            NotificationController notificationManager) {
        instance.notificationManager = notificationManager;
    }

    public static void injectAuthManager(PushReceptionService instance, AuthenticationRepository authManager) {
        instance.authManager = authManager;
    }

}
