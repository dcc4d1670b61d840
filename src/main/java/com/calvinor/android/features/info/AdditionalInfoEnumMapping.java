package com.calvinor.android.features.info;

/**
 * Maps each {@link InfoFeature} to its branch index in a switch.
 */
public final class AdditionalInfoEnumMapping {
    /**
     * Indexed by ordinal; every item except WEB_VERSION keeps 0 and takes the default branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[InfoFeature.values().length];

    static {
        $EnumSwitchMapping$0[InfoFeature.WEB_VERSION.ordinal()] = 1;
    }
}
