/*
 * Returns the fully qualified CommunityFilterNavigationViewModel class name as a fixed string key.
 */
package com.calvinor.android.features.community.ui.filter;

public final class NavigationViewModelKey {

    public static final String getClassName() {
        return "com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel";
    }
}
