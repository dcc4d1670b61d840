/*
 * Holds one static setter that stores the given TrackingManager in a help center fragment's
 * navigator field.
 */
package com.calvinor.android.features.helpcenter;

import com.calvinor.android.tracking.TrackingManager;

/**
 * Members injection for {@link HelpCenterFragment}.
 */
public final class HelpCenterInjections {

    public static void setFragmentDependency(
        HelpCenterFragment fragment,
        TrackingManager tracker
    ) {
        fragment.navigator = tracker;
    }
}
