package com.calvinor.android.features.home;

import com.calvinor.android.features.home.action.HomeIcon;

/**
 * Maps each {@link HomeIcon} to its branch index in a switch.
 */
public final class HomeIconEnumMapping {
    /**
     * Indexed by ordinal; adding a HomeIcon leaves its slot at 0, so the switch must gain a
     * matching case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[HomeIcon.values().length];

    static {
        $EnumSwitchMapping$0[HomeIcon.UP.ordinal()] = 1;
        $EnumSwitchMapping$0[HomeIcon.CROSS.ordinal()] = 2;
        $EnumSwitchMapping$0[HomeIcon.CHECK.ordinal()] = 3;
    }
}
