/*
 * Returns the search view model's fully qualified class name as a fixed string.
 */
package com.calvinor.android.features.chat.ui.channel.search;

public final class SearchChannelViewModelName {
  public static String getViewModelClassName() {
    return "com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel";
  }
}
