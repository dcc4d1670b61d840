/*
 * Supplies the fully qualified name of SearchViewModelLegacy as a constant string.
 */
package com.calvinor.android.features.search;

public final class SearchViewModelLegacyClassName {
  public static String getClassName() {
    return "com.calvinor.android.features.search.SearchViewModelLegacy";
  }
}
