/*
 * Supplies NotificationChannelApi instances by passing a Context, resolved fresh on each get call,
 * to the module's provideNotificationManager. A null result is rejected by Dagger's
 * checkNotNullFromProvides with a NullPointerException.
 */
package com.calvinor.android.features.notification.di;

import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;

public final class StorageProvider implements javax.inject.Provider<NotificationChannelApi> {
    private final NotificationModule notificationModule;
    private final javax.inject.Provider<Context> contextProvider;

    public StorageProvider(NotificationModule notificationModule, javax.inject.Provider<Context> contextProvider) {
        this.notificationModule = notificationModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationChannelApi get() {
        return provideNotificationManager(notificationModule, contextProvider.get());
    }

    /**
     * Static path for the same creation; SettingsProvider takes a NotificationChannelApi provider,
     * and this class can serve as one.
     */
    public static NotificationChannelApi provideNotificationManager(NotificationModule notificationModule, Context context) {
        NotificationChannelApi notificationChannelApi = notificationModule.provideNotificationManager(context);
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationChannelApi);
        return notificationChannelApi;
    }
}
