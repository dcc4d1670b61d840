/*
 * Builds the mandatory-read widget URI, a raw URI, and an item URI for a single id. The id is read
 * back from path segment 1 using UriSegments directly.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class WidgetMandatoryReadTable {

    public static final Uri widgetMandatoryReadUri =
            ProviderContract.contentUri.buildUpon().appendPath("widget_mandatory_read").build();

    public static Uri rawUri() {
        return widgetMandatoryReadUri.buildUpon().appendPath("raw").build();
    }

    public static Uri uriForId(String id) {
        return widgetMandatoryReadUri.buildUpon().appendPath(id).build();
    }

    public static String idFromUri(Uri uri) {
        // On the raw URI this returns the literal segment raw.
        return UriSegments.getPathSegment(uri, 1);
    }

}
