/*
 * Declares the single injection entry point for the channel list fragment.
 */
package com.calvinor.android.features.chat.ui.channel.list;

public interface ChatChannelListFragmentInjector {
  void inject(com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment fragment);
}
