/*
 * Builds URIs for widget items addressed by three ids under content_widgets_widget_item, plus a
 * raw URI. Each id is read back by its segment position.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class ContentWidgetsWidgetItemTable {

    public static final Uri contentWidgetsWidgetItemUri =
            ProviderContract.contentUri.buildUpon().appendPath("content_widgets_widget_item").build();

    public static Uri uriForThreeIds(String id, String id2, String id3) {
        return contentWidgetsWidgetItemUri.buildUpon().appendPath(id).appendPath(id2).appendPath(id3).build();
    }

    public static Uri rawUri() {
        return contentWidgetsWidgetItemUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 1);
    }

    public static String thirdIdFromUri(Uri uri) {
        // Segments run path, id, id2, id3, so for content_widgets_widget_item/a/b/c this returns c
        // from index 3, and subIdFromUri returns b from index 2.
        return UriSegments.getPathSegment(uri, 3);
    }

    public static String subIdFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 2);
    }

}
