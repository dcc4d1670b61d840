/*
 * Supplies NotificationStore for injection. get resolves each of its four dependencies from their
 * providers at call time and forwards them, with the factory, to provideStore. Every get therefore
 * builds a new NotificationStoreImpl from whatever instances those providers return then.
 * provideStore can also be called directly with ready dependencies, which bypasses the providers
 * entirely.
 */
package com.calvinor.android.features.notification.device;

import android.content.ContentResolver;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.notification.NotificationChannelManager;

/**
 * Static provider that asks the factory for a store, passes the result to dagger.internal.Preconditions.checkNotNullFromProvides, and then
 * returns it.
 */
public final class NotificationStoreProvider implements javax.inject.Provider<NotificationStore> {
    private final NotificationStoreFactory factory;
    private final javax.inject.Provider<AuthenticationRepository> sessionProvider;
    private final javax.inject.Provider<RestApiService> apiProvider;
    private final javax.inject.Provider<ContentResolver> contentResolverProvider;
    private final javax.inject.Provider<NotificationChannelManager> notificationManagerProvider;

    public NotificationStoreProvider(NotificationStoreFactory factory, javax.inject.Provider<AuthenticationRepository> sessionProvider,
            javax.inject.Provider<RestApiService> apiProvider, javax.inject.Provider<ContentResolver> contentResolverProvider,
            javax.inject.Provider<NotificationChannelManager> notificationManagerProvider) {
        this.factory = factory;
        this.sessionProvider = sessionProvider;
        this.apiProvider = apiProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    @Override
    public NotificationStore get() {
        // Each dependency has a distinct type, so the compiler rejects any argument passed out of
        // order to provideStore.
        return provideStore(factory, sessionProvider.get(), apiProvider.get(), contentResolverProvider.get(), notificationManagerProvider.get());
    }

    public static NotificationStore provideStore(
            NotificationStoreFactory factory,
            AuthenticationRepository session,
            RestApiService api,
            ContentResolver contentResolver,
            NotificationChannelManager notificationManager) {
        // createStore is package-private; this class can reach it only because it is in the same
        // package.
        NotificationStore store = factory.createStore(session, api, contentResolver, notificationManager);
        // Whatever dagger.internal.Preconditions.checkNotNullFromProvides does with the store, the same instance is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(store);
        return store;
    }
}
