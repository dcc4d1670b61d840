package com.calvinor.android.features.notification.device;

import android.content.ContentResolver;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.notification.NotificationChannelManager;

/**
 * Static provider that asks the factory for a store, passes the result to h.b.e_2.d, and then
 * returns it.
 */
public final class NotificationStoreProvider implements k.a.a {
    public static NotificationStore provideStore(
            NotificationStoreFactory factory,
            AuthenticationRepository session,
            RestApiService api,
            ContentResolver contentResolver,
            NotificationChannelManager notificationManager) {
        NotificationStore store = factory.createStore(session, api, contentResolver, notificationManager);
        // Whatever h.b.e_2.d does with the store, the same instance is returned.
        h.b.e_2.d(store);
        return store;
    }
}
