/*
 * Declares the single injection entry point for the group settings activity.
 */
package com.calvinor.android.features.chat.ui.channel.settings;

public interface ChatChannelGroupSettingsActivityInjector {
  void inject(com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity activity);
}
