/*
 * Builds the comments URIs under the main content URI: one comment by id, the documents of one
 * comment, and a raw URI.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public class CommentsTable {

    public static final Uri commentsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("comments").build();

    public static Uri uriForId(String id) {
        return ProviderUris.appendPath(commentsUri, id);
    }

    public static Uri documentsUriForId(String commentId) {
        // Gives comments/id/documents, so idFromUri on this URI still returns the comment id from
        // segment 1.
        return commentsUri.buildUpon().appendPath(commentId).appendPath("documents").build();
    }

    public static Uri rawUri() {
        return commentsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
