package com.calvinor.android.features.community.ui.details.state;

import com.calvinor.android.features.community.domain.AccessRequestStatus;
import com.calvinor.android.features.community.domain.FollowingStatus;

/**
 * Ordinal lookup tables used by switches over {@link AccessRequestStatus} and {@link FollowingStatus}.
 */
public final class AccessStatusMapping {
    /**
     * Maps enum ordinals to switch case numbers, so reordering the enum does not shift cases;
     * unmapped constants stay 0 and fall to the default branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AccessRequestStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        // CAN_REQUEST_ACCESS maps to case 1, REQUEST_PENDING to case 2.
        $EnumSwitchMapping$0[AccessRequestStatus.CAN_REQUEST_ACCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[AccessRequestStatus.REQUEST_PENDING.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[FollowingStatus.values().length];
        // NOT_FOLLOWED maps to case 1, FOLLOWED to 2, FOLLOWED_WITH_NOTIFICATIONS to 3.
        $EnumSwitchMapping$1[FollowingStatus.NOT_FOLLOWED.ordinal()] = 1;
        $EnumSwitchMapping$1[FollowingStatus.FOLLOWED.ordinal()] = 2;
        $EnumSwitchMapping$1[FollowingStatus.FOLLOWED_WITH_NOTIFICATIONS.ordinal()] = 3;
    }
}
