/*
 * Supplies NotificationRefresher instances for injection. Each get call resolves a Context and an
 * OrganizationTokenRepository from their providers and passes both to the module's
 * provideTokenRegistrar. The static factory returns the module's result unchanged, unless it is
 * null, in which case Dagger's checkNotNullFromProvides throws NullPointerException.
 */
package com.calvinor.android.features.notification.di;

import android.content.Context;

import com.calvinor.android.features.authentication.login.OrganizationTokenRepository;
import com.calvinor.android.features.notification.controller.NotificationRefresher;

public final class PresenterProvider implements javax.inject.Provider<NotificationRefresher> {
    private final NotificationModule notificationModule;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<OrganizationTokenRepository> authViewModelProvider;

    public PresenterProvider(NotificationModule notificationModule, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<OrganizationTokenRepository> authViewModelProvider) {
        this.notificationModule = notificationModule;
        this.contextProvider = contextProvider;
        this.authViewModelProvider = authViewModelProvider;
    }

    @Override
    public NotificationRefresher get() {
        // Both providers are resolved on every call, in argument order, so each get can see fresh
        // dependencies if those providers are unscoped.
        return provideTokenRegistrar(notificationModule, contextProvider.get(), authViewModelProvider.get());
    }

    /**
     * Static factory that gets the refresher from the module for this context and auth view model,
     * then runs it through dagger.internal.Preconditions.checkNotNullFromProvides.
     */
    public static NotificationRefresher provideTokenRegistrar(NotificationModule notificationModule, Context context, OrganizationTokenRepository authViewModelApi) {
        NotificationRefresher notificationRefresher = notificationModule.provideTokenRegistrar(context, authViewModelApi);
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationRefresher);
        return notificationRefresher;
    }
}
