package com.calvinor.android.util;

import android.os.Build;

/**
 * Platform features that the code branches on.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Mobile configurations are fetched from the server (else only the cached ones are read). */
    public static final boolean isRemoteConfigurationEnabled = true;

    /** Web tabs open in a Chrome custom tab when the browser validates the origin (else in a WebView). */
    public static final boolean customTabsEnabled = true;

    /**
     * True from Android 7.0 (API 24), which added locale categories.
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * True from Android 8.0 (API 26): the system's notification channels replace the app's own
     * per-channel switches, which the notification settings then leave out.
     */
    public static boolean isDisabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
