/*
 * Builds the contents URIs under the main content URI: one content item by id, its comments, the
 * documents of its comments, and a raw URI.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class ContentsTable {

    public static final Uri contentsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("contents").build();

    public static Uri commentsDocumentsUriForId(final String contentId) {
        // Gives contents/id/comments/documents. As with commentsUriForId, the content id stays at
        // segment 1, so idFromUri works on every URI built here.
        return contentsUri.buildUpon().appendPath(contentId)
                .appendPath("comments")
                .appendPath("documents")
                .build();
    }

    public static Uri uriForId(String id) {
        return ProviderUris.appendPath(contentsUri, id);
    }

    public static Uri commentsUriForId(String contentId) {
        return contentsUri.buildUpon().appendPath(contentId)
                .appendPath("comments").build();
    }

    public static Uri rawUri() {
        return contentsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }
}
