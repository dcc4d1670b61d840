/*
 * Declares the single injection entry point for the channel search fragment.
 */
package com.calvinor.android.features.chat.ui.channel.search;

public interface SearchChannelFragmentInjector {
  void inject(com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment fragment);
}
