/*
 * Builds the instances URI, the item URI for one instance id, and a raw URI. The id is read back
 * from path segment 1.
 */
package com.calvinor.android.provider.tables;

import android.net.Uri;

import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.ProviderUris;

public final class InstancesTable {

    public static final Uri instancesUri = ProviderContract.contentUri.buildUpon()
            .appendPath("instances").build();

    public static Uri uriForId(String instanceId) {
        return ProviderUris.appendPath(instancesUri, instanceId);
    }

    public static Uri rawUri() {
        return instancesUri.buildUpon().appendPath("raw").build();
    }

    public static String idFromUri(Uri uri) {
        return ProviderUris.getIdFromUri(uri);
    }

}
