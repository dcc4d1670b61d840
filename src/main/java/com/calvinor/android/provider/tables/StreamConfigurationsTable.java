/*
 * Builds the stream configurations URI, a raw URI, and the item URI for one configuration id. The
 * id is read back from path segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class StreamConfigurationsTable {

    public static final Uri streamConfigurationsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("stream_configurations").build();

    public static Uri rawUri() {
        return streamConfigurationsUri.buildUpon().appendPath("raw").build();
    }

    public static Uri uriForId(String id) {
        return ProviderUris.appendPath(streamConfigurationsUri, id);
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
