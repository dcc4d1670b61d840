/*
 * Builds iframe widget URIs addressed by an id and a locale, in the form widget_iframe/id/locale,
 * plus a raw URI. Both values are read back by segment position.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class WidgetIframeTable {

    public static final Uri widgetIframeUri =
            ProviderContract.contentUri.buildUpon().appendPath("widget_iframe").build();

    public static Uri rawUri() {
        return widgetIframeUri.buildUpon().appendPath("raw").build();
    }

    public static Uri uriForIds(String id, String locale) {
        return widgetIframeUri.buildUpon().appendPath(id).appendPath(locale).build();
    }

    public static String idFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 1);
    }

    public static String subIdFromUri(Uri uri) {
        // For widget_iframe/w1/fr this returns the locale fr, while idFromUri returns w1.
        return UriSegments.getPathSegment(uri, 2);
    }

}
