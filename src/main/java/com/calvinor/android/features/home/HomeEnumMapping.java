package com.calvinor.android.features.home;

import com.calvinor.android.features.base.model.FeatureType;

/**
 * Maps each {@link FeatureType} to its branch index in a switch.
 */
public final class HomeEnumMapping {
    /**
     * Indexed by ordinal; every section except APP_DIRECTORIES keeps 0 and takes the default
     * branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[FeatureType.values().length];

    static {
        $EnumSwitchMapping$0[FeatureType.APP_DIRECTORIES.ordinal()] = 1;
    }
}
