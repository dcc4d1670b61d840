package com.calvinor.android.features.explore.navigation;

import com.calvinor.android.features.staticnavigation.model.StaticNavigationType;

/**
 * Maps each {@link StaticNavigationType} to its branch index in a switch.
 */
public final class ExploreNavigationMapping {
    /**
     * Indexed by ordinal, so entries not set stay 0 and fall to the default branch; values 1 to 3
     * must match the switch cases.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[StaticNavigationType.values().length];

    static {
        $EnumSwitchMapping$0[StaticNavigationType.COMMUNITY.ordinal()] = 1;
        $EnumSwitchMapping$0[StaticNavigationType.CONTENT.ordinal()] = 2;
        $EnumSwitchMapping$0[StaticNavigationType.DIRECTORY.ordinal()] = 3;
    }
}
