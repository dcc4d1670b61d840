/*
 * Builds content widget URIs addressed by two ids, as content_widgets/id/subId, plus a raw URI.
 * Both ids are read back by segment position.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class ContentWidgetsTable {

    public static final Uri contentWidgetsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("content_widgets").build();

    public static Uri uriForIds(String id, String subId) {
        return contentWidgetsUri.buildUpon().appendPath(id).appendPath(subId).build();
    }

    public static Uri rawUri() {
        return contentWidgetsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        // For content_widgets/w1/s2 this returns w1 and subIdFromUri returns s2.
        return UriSegments.getPathSegment(uri, 1);
    }

    public static String subIdFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 2);
    }

}
