package com.calvinor.android.features.notification.di;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.features.authentication.login.AuthenticationRepositoryApi;
import com.calvinor.android.features.notification.controller.NotificationSettings;

public final class SettingsProvider implements javax.inject.Provider {

    /**
     * Static factory that delegates to the module and hands back the settings object after it
     * passes through dagger.internal.Preconditions.checkNotNullFromProvides.
     */
    public static NotificationSettings provideNotificationRepository(NotificationModule notificationModule, Context context, AuthenticationRepositoryApi authenticationRepositoryApi, ContentResolver contentResolver, NotificationChannelApi notificationChannelApi) {
        // All four dependencies are passed straight to the module, in the same order.
        NotificationSettings provideNotificationRepository = notificationModule.provideNotificationRepository(context, authenticationRepositoryApi, contentResolver, notificationChannelApi);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideNotificationRepository);
        return provideNotificationRepository;
    }
}
