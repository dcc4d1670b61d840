/*
 * Builds the documents URI, the item URI for one document id, and a raw URI. The id is read back
 * from path segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public class DocumentsTable {

    public static final Uri documentsUri = ProviderContract.contentUri.buildUpon()
            .appendPath("documents").build();

    public static Uri uriForId(String documentId) {
        return ProviderUris.appendPath(documentsUri, documentId);
    }

    public static Uri rawUri() {
        return documentsUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        // On the raw URI this returns the literal segment raw.
        return ProviderUris.getIdFromUri(uri);
    }

}
