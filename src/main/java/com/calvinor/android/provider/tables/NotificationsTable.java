/*
 * Builds the notifications URI, the item URI for one notification id, and a raw URI. The id is
 * read back from path segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class NotificationsTable {

    public static final Uri notificationsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("notifications").build();

    public static Uri uriForId(String notificationId) {
        return ProviderUris.appendPath(notificationsUri, notificationId);
    }

    public static Uri rawUri() {
        return notificationsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
