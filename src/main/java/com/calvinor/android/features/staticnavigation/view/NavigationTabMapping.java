/*
 * Holds 1, 2 and 3 for CONTENT, COMMUNITY and DIRECTORY. The array is sized from values(), so a
 * constant added later reads 0 until it is listed here.
 */
package com.calvinor.android.features.staticnavigation.view;

import com.calvinor.android.features.staticnavigation.model.NavigationTab;

// Ordinal-to-branch table for switches over NavigationTab.
public final class NavigationTabMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[NavigationTab.values().length];

  static {
    $EnumSwitchMapping$0[NavigationTab.CONTENT.ordinal()] = 1;
    $EnumSwitchMapping$0[NavigationTab.COMMUNITY.ordinal()] = 2;
    $EnumSwitchMapping$0[NavigationTab.DIRECTORY.ordinal()] = 3;
  }
}
