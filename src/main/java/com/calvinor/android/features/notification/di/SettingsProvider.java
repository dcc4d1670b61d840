/*
 * Supplies NotificationSettings instances for injection. Each get call resolves four dependencies
 * from their providers: a Context, a SocialNetworkViewModel, a ContentResolver and a
 * NotificationChannelApi. It hands them, with the module, to the static factory, which calls the
 * module's provideNotificationRepository. A null result from the module makes Dagger's
 * checkNotNullFromProvides throw NullPointerException, so callers never receive null settings.
 */
package com.calvinor.android.features.notification.di;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.notification.controller.NotificationSettings;

public final class SettingsProvider implements javax.inject.Provider<NotificationSettings> {
    private final NotificationModule notificationModule;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<SocialNetworkViewModel> ownerProvider;
    private final javax.inject.Provider<ContentResolver> contentResolverProvider;
    private final javax.inject.Provider<NotificationChannelApi> notificationChannelApiProvider;

    public SettingsProvider(NotificationModule notificationModule, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<SocialNetworkViewModel> ownerProvider, javax.inject.Provider<ContentResolver> contentResolverProvider,
            javax.inject.Provider<NotificationChannelApi> notificationChannelApiProvider) {
        this.notificationModule = notificationModule;
        this.contextProvider = contextProvider;
        this.ownerProvider = ownerProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.notificationChannelApiProvider = notificationChannelApiProvider;
    }

    @Override
    public NotificationSettings get() {
        // All four providers are resolved on each call, in argument order. The
        // SocialNetworkViewModel from ownerProvider is passed in the authenticationRepositoryApi
        // position.
        return provideNotificationRepository(notificationModule, contextProvider.get(), ownerProvider.get(), contentResolverProvider.get(),
                notificationChannelApiProvider.get());
    }

    /**
     * Static factory that delegates to the module and hands back the settings object after it
     * passes through dagger.internal.Preconditions.checkNotNullFromProvides.
     */
    public static NotificationSettings provideNotificationRepository(NotificationModule notificationModule, Context context, SocialNetworkViewModel authenticationRepositoryApi, ContentResolver contentResolver, NotificationChannelApi notificationChannelApi) {
        NotificationSettings notificationSettings = notificationModule.provideNotificationRepository(context, authenticationRepositoryApi, contentResolver, notificationChannelApi);
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationSettings);
        return notificationSettings;
    }
}
