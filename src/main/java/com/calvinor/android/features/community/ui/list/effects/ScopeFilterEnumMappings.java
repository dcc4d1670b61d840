/*
 * Builds four identical lookup tables for ScopeFilter, each indexed by ordinal and filled once at
 * class initialization. With ScopeFilter declared All, Followed, Writable, every table reads [1,
 * 2, 3], so each case number is the ordinal plus one. Reordering the constants changes only which
 * index holds each number, since every write goes through ordinal().
 */
package com.calvinor.android.features.community.ui.list.effects;

import com.calvinor.android.features.community.ui.list.state.ScopeFilter;

public final class ScopeFilterEnumMappings {

    public static final int[] $EnumSwitchMapping$0 = new int[ScopeFilter.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[ScopeFilter.All.ordinal()] = 1;
        $EnumSwitchMapping$0[ScopeFilter.Followed.ordinal()] = 2;
        $EnumSwitchMapping$0[ScopeFilter.Writable.ordinal()] = 3;
        // Each table is a separate array, so writing into one leaves the others unchanged.
        $EnumSwitchMapping$1 = new int[ScopeFilter.values().length];
        $EnumSwitchMapping$1[ScopeFilter.All.ordinal()] = 1;
        $EnumSwitchMapping$1[ScopeFilter.Followed.ordinal()] = 2;
        $EnumSwitchMapping$1[ScopeFilter.Writable.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[ScopeFilter.values().length];
        $EnumSwitchMapping$2[ScopeFilter.All.ordinal()] = 1;
        $EnumSwitchMapping$2[ScopeFilter.Followed.ordinal()] = 2;
        $EnumSwitchMapping$2[ScopeFilter.Writable.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[ScopeFilter.values().length];
        $EnumSwitchMapping$3[ScopeFilter.All.ordinal()] = 1;
        $EnumSwitchMapping$3[ScopeFilter.Followed.ordinal()] = 2;
        $EnumSwitchMapping$3[ScopeFilter.Writable.ordinal()] = 3;
    }
}
