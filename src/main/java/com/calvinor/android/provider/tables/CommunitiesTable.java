/*
 * Builds the communities URI and the item URI for one community id, and reads that id back from
 * path segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class CommunitiesTable {

    public static final Uri communitiesUri = ProviderContract.contentUri.buildUpon()
            .appendPath("communities").build();

    public static Uri uriForId(String id) {
        return ProviderUris.appendPath(communitiesUri, id);
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
