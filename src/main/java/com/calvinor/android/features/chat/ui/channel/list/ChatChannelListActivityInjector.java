/*
 * Declares the single injection entry point for the channel list activity.
 */
package com.calvinor.android.features.chat.ui.channel.list;

public interface ChatChannelListActivityInjector {
  void inject(com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity activity);
}
