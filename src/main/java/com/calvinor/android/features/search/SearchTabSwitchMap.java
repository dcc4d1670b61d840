/*
 * Translates each SearchType ordinal into a small case number for switch dispatch: ALL gives 1,
 * ARTICLES gives 2, POSTS gives 3 and COMMUNITIES gives 4. Any other constant keeps the array
 * default of 0.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.features.search.model.SearchType;

public final class SearchTabSwitchMap {
  /**
   * Sized to the enum's constant count, so every ordinal is a valid index.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[SearchType.values().length];

  static {
    $EnumSwitchMapping$0[SearchType.ALL.ordinal()] = 1;
    $EnumSwitchMapping$0[SearchType.ARTICLES.ordinal()] = 2;
    $EnumSwitchMapping$0[SearchType.POSTS.ordinal()] = 3;
    $EnumSwitchMapping$0[SearchType.COMMUNITIES.ordinal()] = 4;
  }
}
