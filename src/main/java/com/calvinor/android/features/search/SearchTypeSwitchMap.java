package com.calvinor.android.features.search;

import com.calvinor.android.features.search.model.SearchResultsLayout;

public final class SearchTypeSwitchMap {
  /**
   * Maps enum ordinals to case numbers starting at 1. Ordinals left unmapped stay 0.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[SearchResultsLayout.values().length];

  static {
    $EnumSwitchMapping$0[SearchResultsLayout.BUCKETS.ordinal()] = 1;
  }
}
