package com.calvinor.android.json;

import android.net.Uri;

import java.util.List;

/**
 * Utilities for use with Uri.
 */

public final class UriSegments {

    /**
     * Returns the {@code n}th path segment of a {@code Uri}, or {@code null}, zero-based.
     *
     * @param uri the URI to examine
     * @param n the index of the segment to request, beginning at {@code 0}
     * @return the decoded {@code n}th path segment of {@code uri}, or {@code null} if none exists
     */
    public static String getPathSegment(Uri uri, final int n) {
        // A null uri throws NullPointerException. Negative indexes are rejected here, but an index
        // past the last segment returns null instead of throwing.
        if (n < 0) {
            throw new IllegalArgumentException("n cannot be negative");
        }
        List<String> pathSegments = uri.getPathSegments();
        // Segments are already decoded, so "a%20b" comes back as "a b".
        return pathSegments != null && n < pathSegments.size() ? pathSegments.get(n) : null;
    }
}
