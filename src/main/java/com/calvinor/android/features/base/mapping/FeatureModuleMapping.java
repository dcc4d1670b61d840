/*
 * Maps seven DbFeatureModuleType ordinals to switch case numbers 1 through 7. Any constant not
 * listed here keeps the default 0.
 */
package com.calvinor.android.features.base.mapping;

import com.calvinor.android.features.core.data.model.DbFeatureModuleType;

// Ordinal lookup table for switches over DbFeatureModuleType.
public final class FeatureModuleMapping {
    /**
     * Indexed by ordinal; the length follows values().length, so every constant has a slot.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DbFeatureModuleType.values().length];

    static {
        $EnumSwitchMapping$0[DbFeatureModuleType.APP_DIRECTORIES.ordinal()] = 1;
        $EnumSwitchMapping$0[DbFeatureModuleType.CHAT.ordinal()] = 2;
        $EnumSwitchMapping$0[DbFeatureModuleType.COMMUNITIES.ordinal()] = 3;
        $EnumSwitchMapping$0[DbFeatureModuleType.NEWS.ordinal()] = 4;
        $EnumSwitchMapping$0[DbFeatureModuleType.SOCIAL_ADVOCACY.ordinal()] = 5;
        $EnumSwitchMapping$0[DbFeatureModuleType.USER_DIRECTORY.ordinal()] = 6;
        $EnumSwitchMapping$0[DbFeatureModuleType.WORKFLOW.ordinal()] = 7;
    }
}
