/*
 * Supplies the fully qualified name of SearchViewModel as a constant string.
 */
package com.calvinor.android.features.search;

public final class SearchViewModelClassName {
  public static String getClassName() {
    return "com.calvinor.android.features.search.SearchViewModel";
  }
}
