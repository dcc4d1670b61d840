/*
 * Builds the accounts URI under the main content URI and the item URI for one account id. It reads
 * that id back from path segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class AccountsTable {

    public static final Uri accountsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("accounts").build();

    public static Uri uriForId(String accountId) {
        return ProviderUris.appendPath(accountsUri, accountId);
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
