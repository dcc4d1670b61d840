/*
 * Builds video widget URIs addressed by an id and a locale, in the form widget_video/id/locale,
 * plus a raw URI. Both values are read back by segment position.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class WidgetVideoTable {

    public static final Uri widgetVideoUri =
            ProviderContract.contentUri.buildUpon().appendPath("widget_video").build();

    public static Uri rawUri() {
        return widgetVideoUri.buildUpon().appendPath("raw").build();
    }

    public static Uri uriForIds(String id, String locale) {
        return widgetVideoUri.buildUpon().appendPath(id).appendPath(locale).build();
    }

    public static String idFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 1);
    }

    public static String subIdFromUri(Uri uri) {
        // For widget_video/v1/de this returns the locale de, while idFromUri returns v1.
        return UriSegments.getPathSegment(uri, 2);
    }

}
