/*
 * Builds system notification URIs, either by a single id or by a numeric type id followed by an
 * entry uuid. The first segment after the path can be read back as a string or as an int, and the
 * second as a string.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.support.NumberUtils;

public final class SystemNotificationsTable {

    public static final Uri systemNotificationsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("system_notifications").build();

    public static Uri uriForTypeAndId(int typeId, String entryUuid) {
        return systemNotificationsUri.buildUpon()
                .appendPath(Integer.toString(typeId))
                .appendPath(entryUuid)
                .build();
    }

    public static Uri uriForId(String systemNotificationId) {
        return systemNotificationsUri.buildUpon().appendPath(systemNotificationId).build();
    }

    public static int intIdFromUri(Uri uri) {
        final String id = UriSegments.getPathSegment(uri, 1);
        // When no segment comes back, -1 is returned without attempting a parse.
        if (id == null) {
            return -1;
        }
        // A segment that is not an integer, such as abc, also yields -1; for
        // system_notifications/3/u1 the result is 3.
        return NumberUtils.parseIntOr(id, -1);
    }

    public static String idFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 1);
    }

    public static String subIdFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 2);
    }
}
