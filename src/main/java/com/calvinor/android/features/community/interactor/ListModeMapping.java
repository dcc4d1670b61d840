/*
 * A lookup table indexed by CommunityFilterType ordinal that gives each filter a case number from
 * 1 to 6, for use in a switch. For example, FOLLOWED.ordinal() leads to 2 and
 * SEARCH_WRITABLE.ordinal() leads to 6. The array is sized by values().length, so any constant not
 * assigned below reads as 0.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.features.community.ui.list.state.CommunityFilterType;

public final class ListModeMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[CommunityFilterType.values().length];

  static {
    $EnumSwitchMapping$0[CommunityFilterType.ALL.ordinal()] = 1;
    $EnumSwitchMapping$0[CommunityFilterType.FOLLOWED.ordinal()] = 2;
    $EnumSwitchMapping$0[CommunityFilterType.WRITABLE.ordinal()] = 3;
    $EnumSwitchMapping$0[CommunityFilterType.SEARCH_ALL.ordinal()] = 4;
    $EnumSwitchMapping$0[CommunityFilterType.SEARCH_FOLLOWED.ordinal()] = 5;
    $EnumSwitchMapping$0[CommunityFilterType.SEARCH_WRITABLE.ordinal()] = 6;
  }
}
