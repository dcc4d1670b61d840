/*
 * Builds the posts URIs under the main content URI. These cover one post by id, its comments, the
 * documents of its comments, its own documents, and a raw URI.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class PostsTable {

    public static final Uri postsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("posts").build();

    public static Uri commentsDocumentsUriForId(final String postId) {
        // Gives posts/id/comments/documents. Every nested URI here keeps the post id at segment 1,
        // so idFromUri returns the post id for each of them.
        return postsUri.buildUpon().appendPath(postId)
                .appendPath("comments")
                .appendPath("documents")
                .build();
    }

    public static Uri uriForId(String id) {
        return ProviderUris.appendPath(postsUri, id);
    }

    public static Uri commentsUriForId(String postId) {
        return postsUri.buildUpon().appendPath(postId)
                .appendPath("comments").build();
    }

    public static Uri documentsUriForId(String postId) {
        // Gives posts/id/documents, a different path from the comment documents above.
        return postsUri.buildUpon().appendPath(postId)
                .appendPath("documents").build();
    }

    public static Uri rawUri() {
        return postsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
