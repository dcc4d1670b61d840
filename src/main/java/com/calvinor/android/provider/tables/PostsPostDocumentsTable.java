/*
 * Builds URIs for links between a post and a post document, in the form
 * posts_post_documents/postId/documentId, plus a raw URI. Both ids are read back by their segment
 * position.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class PostsPostDocumentsTable {

    public static final Uri postsPostDocumentsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("posts_post_documents").build();

    public static Uri uriForIds(String postId, String postDocumentId) {
        return postsPostDocumentsUri.buildUpon().appendPath(postId).appendPath(postDocumentId).build();
    }

    public static Uri rawUri() {
        return postsPostDocumentsUri.buildUpon().appendPath("raw").build();
    }

    public static String subIdFromUri(Uri uri) {
        // For posts_post_documents/p1/d1 this returns d1, while idFromUri returns p1.
        return UriSegments.getPathSegment(uri, 2);
    }

    public static String idFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 1);
    }

}
