package com.calvinor.android.provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.calvinor.android.content.UriParams;
import com.calvinor.android.json.UriSegments;

public abstract class ProviderUris {

    private static final String AUTHORITY_PREFIX = "com.clarins.inside.android.provider.";

    protected static String authorityOf(String authority) {
        return AUTHORITY_PREFIX + authority;
    }

    protected static Uri authorityUri(String authority) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
    }

    public static Uri appendPath(Uri baseUri, String id) {
        // Uri.Builder.appendPath encodes the id, so an id containing a slash still becomes a
        // single path segment.
        return baseUri.buildUpon().appendPath(id).build();
    }

    public static String getIdFromUri(Uri uri) {
        return UriSegments.getPathSegment(uri, 1);
    }

    public static boolean isCallerSyncAdapter(Uri uri) {
        // Both flags fall back to false when the query parameter is absent.
        return UriParams.getBooleanParam(uri, "is_caller_sync_adapter", false);
    }

    public static boolean needsSyncToNetwork(Uri uri) {
        return UriParams.getBooleanParam(uri, "need_sync_to_network", false);
    }

}
