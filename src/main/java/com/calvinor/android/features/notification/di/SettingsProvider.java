package com.calvinor.android.features.notification.di;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.features.authentication.login.AuthenticationRepositoryApi;
import com.calvinor.android.features.notification.controller.NotificationSettings;

public final class SettingsProvider implements k.a.a {

    /**
     * Static factory that delegates to the module and hands back the settings object after it
     * passes through h.b.e_2.d.
     */
    public static NotificationSettings provideNotificationRepository(NotificationModule notificationModule, Context context, AuthenticationRepositoryApi authenticationRepositoryApi, ContentResolver contentResolver, NotificationChannelApi notificationChannelApi) {
        // All four dependencies are passed straight to the module, in the same order.
        NotificationSettings provideNotificationRepository = notificationModule.provideNotificationRepository(context, authenticationRepositoryApi, contentResolver, notificationChannelApi);
        h.b.e_2.d(provideNotificationRepository);
        return provideNotificationRepository;
    }
}
