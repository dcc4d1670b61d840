/*
 * Stores the given TrackingManager in the fragment's tracker field, which has to be visible within
 * this package.
 */
package com.calvinor.android.features.settings;

import com.calvinor.android.tracking.TrackingManager;

public final class SettingsFragmentInjection {

    public static void setPrefs(SettingsFragment instance, TrackingManager trackingManager) {
        instance.tracker = trackingManager;
    }
}
