/*
 * Unchecked exception for a URI the provider does not handle; its message is "Unknown uri: "
 * followed by the URI.
 */
package com.calvinor.android.provider;

import android.net.Uri;

public class UnknownUriException extends UnsupportedOperationException {
    public UnknownUriException(Uri uri) {
        this("Unknown uri: " + uri);
    }

    protected UnknownUriException(String detailMessage) {
        super(detailMessage);
    }
}
