/*
 * Builds URIs for links between a comment and a comment document. These are a two-id item URI in
 * the form comments_comment_documents/commentId/documentId, plus a raw URI. Both ids are read back
 * by their segment position.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.json.UriSegments;
import com.calvinor.android.provider.ProviderContract;

public final class CommentsCommentDocumentsTable {

    public static final Uri commentsCommentDocumentsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("comments_comment_documents").build();

    public static Uri uriForIds(String commentId, String commentDocumentId) {
        return commentsCommentDocumentsUri.buildUpon().appendPath(commentId).appendPath(commentDocumentId).build();
    }

    public static Uri rawUri() {
        return commentsCommentDocumentsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        // For comments_comment_documents/c1/d1 this gives c1 and subIdFromUri gives d1; on the raw
        // URI it gives raw.
        return UriSegments.getPathSegment(uri, 1);
    }

    public static String subIdFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 2);
    }

}
