/*
 * Returns the channel list view model's fully qualified class name as a fixed string.
 */
package com.calvinor.android.features.chat.ui.channel.list;

public final class ChatChannelListViewModelName {
  public static String getViewModelClassName() {
    return "com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel";
  }
}
