/*
 * Declares the injection entry point that accepts a ChatCreateGroupFragment.
 */
package com.calvinor.android.features.chat.ui.channel.settings;

public interface ChatChannelGroupSettingsFragmentInjector {
  void inject(com.calvinor.android.features.chat.ui.channel.settings.ChatCreateGroupFragment fragment);
}
