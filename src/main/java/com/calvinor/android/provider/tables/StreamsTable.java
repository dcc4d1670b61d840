/*
 * Builds the streams URI and the item URI for one stream id, and reads that id back from path
 * segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class StreamsTable {

    public static final Uri streamsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("streams").build();

    public static Uri uriForId(String streamId) {
        return ProviderUris.appendPath(streamsUri, streamId);
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
