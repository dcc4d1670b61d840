/*
 * Holds five lookup tables for ScopeFilter with the same contents as the four in
 * ScopeFilterEnumMappings. Each is sized by ScopeFilter.values().length, indexed by ordinal and
 * filled once when the class initializes. In the declared order All, Followed, Writable, each
 * reads [1, 2, 3].
 */
package com.calvinor.android.features.community.ui.list.effects;

import com.calvinor.android.features.community.ui.list.state.ScopeFilter;

public final class ScopeFilterSwitchMappings {

    /**
     * Created at its declaration, which runs before the static block, so the block can write into
     * it at once. The other four tables are each created inside the block just before their first
     * write.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ScopeFilter.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        $EnumSwitchMapping$0[ScopeFilter.All.ordinal()] = 1;
        $EnumSwitchMapping$0[ScopeFilter.Followed.ordinal()] = 2;
        $EnumSwitchMapping$0[ScopeFilter.Writable.ordinal()] = 3;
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
        $EnumSwitchMapping$4 = new int[ScopeFilter.values().length];
        $EnumSwitchMapping$4[ScopeFilter.All.ordinal()] = 1;
        $EnumSwitchMapping$4[ScopeFilter.Followed.ordinal()] = 2;
        $EnumSwitchMapping$4[ScopeFilter.Writable.ordinal()] = 3;
    }
}
