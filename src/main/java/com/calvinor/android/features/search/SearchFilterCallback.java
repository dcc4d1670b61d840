/*
 * A single-method callback that is handed a SearchLegacyFragment to act on.
 */
package com.calvinor.android.features.search;

public interface SearchFilterCallback {
  void dispatch(SearchLegacyFragment screen);
}
