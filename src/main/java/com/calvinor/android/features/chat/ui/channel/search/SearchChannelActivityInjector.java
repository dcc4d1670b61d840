/*
 * Declares the single injection entry point for the channel search activity.
 */
package com.calvinor.android.features.chat.ui.channel.search;

public interface SearchChannelActivityInjector {
  void inject(com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity activity);
}
