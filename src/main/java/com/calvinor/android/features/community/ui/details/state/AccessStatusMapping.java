/*
 * Tables are sized from each enum's values() at class load, so lookups by ordinal stay in range
 * for every constant.
 */
package com.calvinor.android.features.community.ui.details.state;

import com.calvinor.android.features.community.post.AccessRequestState;
import com.calvinor.android.features.community.post.FollowState;

/**
 * Ordinal lookup tables used by switches over {@link AccessRequestState} and {@link FollowState}.
 */
public final class AccessStatusMapping {
    /**
     * Indexed by ordinal. CAN_REQUEST_ACCESS gives 1 and REQUEST_PENDING gives 2, while any other
     * constant keeps 0, which a switch treats as its default branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AccessRequestState.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[AccessRequestState.CAN_REQUEST_ACCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[AccessRequestState.REQUEST_PENDING.ordinal()] = 2;
        // Built after the first table in the same static block. FOLLOWED_WITH_NOTIFICATIONS, for
        // example, reads back as 3.
        $EnumSwitchMapping$1 = new int[FollowState.values().length];
        $EnumSwitchMapping$1[FollowState.NOT_FOLLOWED.ordinal()] = 1;
        $EnumSwitchMapping$1[FollowState.FOLLOWED.ordinal()] = 2;
        $EnumSwitchMapping$1[FollowState.FOLLOWED_WITH_NOTIFICATIONS.ordinal()] = 3;
    }
}
