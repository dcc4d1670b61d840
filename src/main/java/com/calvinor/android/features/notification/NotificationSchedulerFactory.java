/*
 * Adapts NotificationModule.createNotificationScheduler to javax.inject.Provider. get resolves the
 * Context from its provider on each call and passes it to the static provideNotificationScheduler,
 * which builds a new NotificationScheduler and rejects null.
 */
package com.calvinor.android.features.notification;

import android.content.Context;

/**
 * Factory for creating NotificationScheduler objects
 */
public final class NotificationSchedulerFactory implements javax.inject.Provider<NotificationScheduler> {
    private final NotificationModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public NotificationSchedulerFactory(NotificationModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationScheduler get() {
        // Every call builds a new scheduler with its own Handler, and the debounce in
        // scheduleDisplay only sees messages on that handler.
        return provideNotificationScheduler(module, contextProvider.get());
    }

    /**
     * The provided scheduler is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static NotificationScheduler provideNotificationScheduler(NotificationModule module,//NOSONAR
                                                                     Context context) {
        NotificationScheduler notificationScheduler = module.createNotificationScheduler(context);
        // Throws a NullPointerException if the module returns null, so get never yields null.
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationScheduler);
        return notificationScheduler;
    }
}
