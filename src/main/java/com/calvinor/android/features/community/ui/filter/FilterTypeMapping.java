package com.calvinor.android.features.community.ui.filter;

import com.calvinor.android.features.community.post.PostFilterType;

public final class FilterTypeMapping {
    /**
     * Indexed by PostFilterType ordinal. Types not set below stay 0, and 0 matches no case number.
     * Adding a type requires an entry here.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PostFilterType.values().length];

    static {
        $EnumSwitchMapping$0[PostFilterType.KEYWORD.ordinal()] = 1;
        $EnumSwitchMapping$0[PostFilterType.POST_TYPE.ordinal()] = 2;
        $EnumSwitchMapping$0[PostFilterType.TAG.ordinal()] = 3;
        $EnumSwitchMapping$0[PostFilterType.RELEVANT_COMMENT.ordinal()] = 4;
    }
}
