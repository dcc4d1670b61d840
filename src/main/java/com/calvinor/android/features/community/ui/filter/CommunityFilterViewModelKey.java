/*
 * Returns the fully qualified CommunityFilterViewModel class name as a fixed string key.
 */
package com.calvinor.android.features.community.ui.filter;

public final class CommunityFilterViewModelKey {

    public static final String getClassName() {
        return "com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel";
    }
}
