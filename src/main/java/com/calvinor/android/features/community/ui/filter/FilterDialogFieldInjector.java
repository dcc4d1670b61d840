/*
 * Sets the trackingManager field of a CommunityFilterNavigationFragment directly, so that field
 * must not be private.
 */
package com.calvinor.android.features.community.ui.filter;

import com.calvinor.android.tracking.TrackingManager;

public final class FilterDialogFieldInjector {

    public static final void setAnalytics(CommunityFilterNavigationFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
