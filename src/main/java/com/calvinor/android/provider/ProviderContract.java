package com.calvinor.android.provider;

import android.net.Uri;

public final class ProviderContract extends ProviderUris {

    /**
     * Resolves to the shared prefix followed by "main".
     */
    public static final String authority = authorityOf("main");

    @SuppressWarnings("WeakerAccess")
    public static final Uri contentUri = authorityUri(authority);

}
