package com.calvinor.android.features.community.ui.filter;

import com.calvinor.android.features.community.post.FilterType;

public final class FilterTypeMapping {
    /**
     * Indexed by FilterType ordinal. Types not set below stay 0, and 0 matches no case number.
     * Adding a type requires an entry here.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[FilterType.values().length];

    static {
        $EnumSwitchMapping$0[FilterType.KEYWORD.ordinal()] = 1;
        $EnumSwitchMapping$0[FilterType.POST_TYPE.ordinal()] = 2;
        $EnumSwitchMapping$0[FilterType.TAG.ordinal()] = 3;
        $EnumSwitchMapping$0[FilterType.RELEVANT_COMMENT.ordinal()] = 4;
    }
}
