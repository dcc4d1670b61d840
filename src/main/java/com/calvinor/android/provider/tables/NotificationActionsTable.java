/*
 * Builds the notification actions URI, the item URI for one action id, and a raw URI. The id is
 * read back from path segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class NotificationActionsTable {

    public static final Uri notificationActionsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("notification_actions").build();

    public static Uri uriForId(String notificationActionId) {
        return ProviderUris.appendPath(notificationActionsUri, notificationActionId);
    }

    public static Uri rawUri() {
        return notificationActionsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        // For notification_actions/a7 this returns a7.
        return ProviderUris.getIdFromUri(uri);
    }

}
