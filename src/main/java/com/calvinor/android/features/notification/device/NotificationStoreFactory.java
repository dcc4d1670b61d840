/*
 * Creates the NotificationStore implementation by passing the session, REST API, content resolver
 * and channel manager straight into NotificationStoreImpl. createStore is package-private, so only
 * code in this package, such as NotificationStoreProvider, can call it.
 */
package com.calvinor.android.features.notification.device;

import android.content.ContentResolver;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.notification.NotificationChannelManager;

public final class NotificationStoreFactory {
    NotificationStore createStore(
            AuthenticationRepository session,
            RestApiService api,
            ContentResolver contentResolver,
            NotificationChannelManager notificationManager) {
        return new NotificationStoreImpl(session, api, contentResolver, notificationManager);
    }
}
