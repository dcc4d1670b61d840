/*
 * Builds five lookup tables indexed by enum ordinal, holding case numbers counting from 1 in the
 * order the static block lists the constants. The first covers FollowState and the other four
 * cover CommunityFilterType. All are filled once at class initialization, and a constant a table
 * leaves out keeps 0.
 */
package com.calvinor.android.features.community.ui.list.effects;

import com.calvinor.android.features.community.post.FollowState;
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType;

public final class CommunityFilterEnumMappings {

    public static final int[] $EnumSwitchMapping$0 = new int[FollowState.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        $EnumSwitchMapping$0[FollowState.FOLLOWED_WITH_NOTIFICATIONS.ordinal()] = 1;
        $EnumSwitchMapping$0[FollowState.NOT_FOLLOWED.ordinal()] = 2;
        $EnumSwitchMapping$0[FollowState.FOLLOWED.ordinal()] = 3;
        // Pairs each filter with its search form. With CommunityFilterType declared ALL, FOLLOWED,
        // WRITABLE, SEARCH_ALL, SEARCH_FOLLOWED, SEARCH_WRITABLE, this table reads [1, 3, 5, 2, 4,
        // 6].
        $EnumSwitchMapping$1 = new int[CommunityFilterType.values().length];
        $EnumSwitchMapping$1[CommunityFilterType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$1[CommunityFilterType.SEARCH_ALL.ordinal()] = 2;
        $EnumSwitchMapping$1[CommunityFilterType.FOLLOWED.ordinal()] = 3;
        $EnumSwitchMapping$1[CommunityFilterType.SEARCH_FOLLOWED.ordinal()] = 4;
        $EnumSwitchMapping$1[CommunityFilterType.WRITABLE.ordinal()] = 5;
        $EnumSwitchMapping$1[CommunityFilterType.SEARCH_WRITABLE.ordinal()] = 6;
        // Lists only the two followed filters, giving [0, 1, 0, 0, 2, 0], so ALL, WRITABLE and
        // their search forms stay 0.
        $EnumSwitchMapping$2 = new int[CommunityFilterType.values().length];
        $EnumSwitchMapping$2[CommunityFilterType.FOLLOWED.ordinal()] = 1;
        $EnumSwitchMapping$2[CommunityFilterType.SEARCH_FOLLOWED.ordinal()] = 2;
        // Same order and values as $EnumSwitchMapping$1, but each table is its own array.
        $EnumSwitchMapping$3 = new int[CommunityFilterType.values().length];
        $EnumSwitchMapping$3[CommunityFilterType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$3[CommunityFilterType.SEARCH_ALL.ordinal()] = 2;
        $EnumSwitchMapping$3[CommunityFilterType.FOLLOWED.ordinal()] = 3;
        $EnumSwitchMapping$3[CommunityFilterType.SEARCH_FOLLOWED.ordinal()] = 4;
        $EnumSwitchMapping$3[CommunityFilterType.WRITABLE.ordinal()] = 5;
        $EnumSwitchMapping$3[CommunityFilterType.SEARCH_WRITABLE.ordinal()] = 6;
        $EnumSwitchMapping$4 = new int[CommunityFilterType.values().length];
        $EnumSwitchMapping$4[CommunityFilterType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$4[CommunityFilterType.SEARCH_ALL.ordinal()] = 2;
        $EnumSwitchMapping$4[CommunityFilterType.FOLLOWED.ordinal()] = 3;
        $EnumSwitchMapping$4[CommunityFilterType.SEARCH_FOLLOWED.ordinal()] = 4;
        $EnumSwitchMapping$4[CommunityFilterType.WRITABLE.ordinal()] = 5;
        $EnumSwitchMapping$4[CommunityFilterType.SEARCH_WRITABLE.ordinal()] = 6;
    }
}
