package com.calvinor.android.features.notification;

import android.content.Context;

/**
 * Factory for creating NotificationScheduler objects
 */
public final class NotificationSchedulerFactory implements k.a.a {

    /**
     * The provided scheduler is passed to h.b.e_2.d before it is returned.
     */
    public static NotificationScheduler provideNotificationScheduler(NotificationModule module,//NOSONAR
                                                                     Context context) {
        NotificationScheduler notificationScheduler = module.createNotificationScheduler(context);
        h.b.e_2.d(notificationScheduler);
        return notificationScheduler;
    }
}
