/*
 * Translates SearchMode ordinals into switch case numbers; only BUCKETS gets 1, and every other
 * constant stays 0.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.features.search.model.SearchMode;

public final class SearchTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[SearchMode.values().length];

  static {
    $EnumSwitchMapping$0[SearchMode.BUCKETS.ordinal()] = 1;
  }
}
