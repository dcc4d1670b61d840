/*
 * Builds the URI linking a stream configuration to a content item, in the form
 * stream_configurations_contents/configId/contentId. Both ids are read back by segment position,
 * and this class has no raw URI.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class StreamConfigurationsContentsTable {

    public static final Uri streamConfigurationsContentsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("stream_configurations_contents").build();

    public static Uri uriForIds(String streamConfigurationId, String contentId) {
        return streamConfigurationsContentsUri.buildUpon().appendPath(streamConfigurationId).appendPath(contentId).build();
    }

    public static String subIdFromUri(Uri uri) {
        // For stream_configurations_contents/s1/c9 this returns c9, while idFromUri returns s1.
        return UriSegments.getPathSegment(uri, 2);
    }

    public static String idFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 1);
    }

}
