/*
 * Maps each of the eight FeatureType ordinals to a switch case number, 1 through 8 in declaration
 * order, so no entry stays at 0.
 */
package com.calvinor.android.features.base.configuration;

import com.calvinor.android.features.base.model.FeatureType;

// Ordinal lookup table for switches over FeatureType.
public final class FeatureTypeMapping {
    /**
     * Sized from values().length, so indexing by any constant's ordinal stays within bounds.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[FeatureType.values().length];

    static {
        $EnumSwitchMapping$0[FeatureType.APP_DIRECTORIES.ordinal()] = 1;
        $EnumSwitchMapping$0[FeatureType.CHAT.ordinal()] = 2;
        $EnumSwitchMapping$0[FeatureType.COMMUNITIES.ordinal()] = 3;
        $EnumSwitchMapping$0[FeatureType.EXPLORE.ordinal()] = 4;
        $EnumSwitchMapping$0[FeatureType.NEWS.ordinal()] = 5;
        $EnumSwitchMapping$0[FeatureType.SOCIAL_ADVOCACY.ordinal()] = 6;
        $EnumSwitchMapping$0[FeatureType.USER_DIRECTORY.ordinal()] = 7;
        $EnumSwitchMapping$0[FeatureType.WORKFLOW.ordinal()] = 8;
    }
}
