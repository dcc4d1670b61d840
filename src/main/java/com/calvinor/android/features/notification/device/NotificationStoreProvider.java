package com.calvinor.android.features.notification.device;

import android.content.ContentResolver;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.notification.NotificationChannelManager;

/**
 * Static provider that asks the factory for a store, passes the result to dagger.internal.Preconditions.checkNotNullFromProvides, and then
 * returns it.
 */
public final class NotificationStoreProvider implements javax.inject.Provider {
    public static NotificationStore provideStore(
            NotificationStoreFactory factory,
            AuthenticationRepository session,
            RestApiService api,
            ContentResolver contentResolver,
            NotificationChannelManager notificationManager) {
        NotificationStore store = factory.createStore(session, api, contentResolver, notificationManager);
        // Whatever dagger.internal.Preconditions.checkNotNullFromProvides does with the store, the same instance is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(store);
        return store;
    }
}
