package com.calvinor.android.features.notification.di;

import android.content.Context;

import com.calvinor.android.features.authentication.login.AuthViewModelApi;
import com.calvinor.android.features.notification.controller.NotificationRefresher;

public final class PresenterProvider implements javax.inject.Provider {

    /**
     * Static factory that gets the refresher from the module for this context and auth view model,
     * then runs it through dagger.internal.Preconditions.checkNotNullFromProvides.
     */
    public static NotificationRefresher provideTokenRegistrar(NotificationModule notificationModule, Context context, AuthViewModelApi authViewModelApi) {
        NotificationRefresher provideTokenRegistrar = notificationModule.provideTokenRegistrar(context, authViewModelApi);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideTokenRegistrar);
        return provideTokenRegistrar;
    }
}
