/*
 * Builds three public lookup tables, for CommunityListType, CommunityTab and CommunityFilterType.
 * Each is indexed by a constant's ordinal and holds case numbers counting from 1, in the order the
 * static block lists the constants. They are filled once, when the class initializes, and any
 * constant left unlisted keeps 0.
 */
package com.calvinor.android.features.community.ui.list;

import com.calvinor.android.features.community.ui.list.state.CommunityFilterType;

public final class CommunityListEnumMappings {

    public static final int[] $EnumSwitchMapping$0 = new int[CommunityListType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[CommunityListType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$0[CommunityListType.DISCOVER.ordinal()] = 2;
        $EnumSwitchMapping$0[CommunityListType.WRITABLE_WITHOUT_RETURN.ordinal()] = 3;
        $EnumSwitchMapping$0[CommunityListType.WRITABLE_WITH_RETURN.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[CommunityTab.values().length];
        $EnumSwitchMapping$1[CommunityTab.ALL.ordinal()] = 1;
        $EnumSwitchMapping$1[CommunityTab.FOLLOWED.ordinal()] = 2;
        $EnumSwitchMapping$1[CommunityTab.WRITABLE.ordinal()] = 3;
        // With CommunityFilterType declared ALL, FOLLOWED, WRITABLE, SEARCH_ALL, SEARCH_FOLLOWED,
        // SEARCH_WRITABLE, this table ends as [2, 4, 6, 1, 3, 5].
        $EnumSwitchMapping$2 = new int[CommunityFilterType.values().length];
        $EnumSwitchMapping$2[CommunityFilterType.SEARCH_ALL.ordinal()] = 1;
        $EnumSwitchMapping$2[CommunityFilterType.ALL.ordinal()] = 2;
        $EnumSwitchMapping$2[CommunityFilterType.SEARCH_FOLLOWED.ordinal()] = 3;
        $EnumSwitchMapping$2[CommunityFilterType.FOLLOWED.ordinal()] = 4;
        $EnumSwitchMapping$2[CommunityFilterType.SEARCH_WRITABLE.ordinal()] = 5;
        $EnumSwitchMapping$2[CommunityFilterType.WRITABLE.ordinal()] = 6;
    }
}
