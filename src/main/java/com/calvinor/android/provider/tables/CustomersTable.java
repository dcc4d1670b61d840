/*
 * Builds the customers URI and the item URI for one customer id, and reads that id back from path
 * segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class CustomersTable {

    public static final Uri customersUri = ProviderContract.contentUri.buildUpon()
            .appendPath("customers").build();

    public static Uri uriForId(String customerId) {
        return ProviderUris.appendPath(customersUri, customerId);
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
