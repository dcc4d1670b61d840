package com.calvinor.android.features.explore.navigation;

import com.calvinor.android.features.staticnavigation.model.NavigationTab;

/**
 * Maps each {@link NavigationTab} to its branch index in a switch.
 */
public final class ExploreNavigationMapping {
    /**
     * Indexed by ordinal, so entries not set stay 0 and fall to the default branch; values 1 to 3
     * must match the switch cases.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[NavigationTab.values().length];

    static {
        $EnumSwitchMapping$0[NavigationTab.COMMUNITY.ordinal()] = 1;
        $EnumSwitchMapping$0[NavigationTab.CONTENT.ordinal()] = 2;
        $EnumSwitchMapping$0[NavigationTab.DIRECTORY.ordinal()] = 3;
    }
}
