package com.calvinor.android.features.notification;

import android.content.Context;

/**
 * Factory for creating NotificationScheduler objects
 */
public final class NotificationSchedulerFactory implements javax.inject.Provider {

    /**
     * The provided scheduler is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static NotificationScheduler provideNotificationScheduler(NotificationModule module,//NOSONAR
                                                                     Context context) {
        NotificationScheduler notificationScheduler = module.createNotificationScheduler(context);
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationScheduler);
        return notificationScheduler;
    }
}
