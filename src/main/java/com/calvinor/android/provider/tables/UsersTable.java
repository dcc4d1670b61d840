/*
 * Builds the users URI, a raw URI, and the item URI for one user id. The id is read back from path
 * segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class UsersTable {

    public static final Uri usersUri = ProviderContract.contentUri.buildUpon()
            .appendPath("users").build();

    public static Uri rawUri() {
        return usersUri.buildUpon().appendPath("raw").build();
    }

    public static Uri uriForId(String userId) {
        return ProviderUris.appendPath(usersUri, userId);
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
