/*
 * Static setters that assign a LanguageProvider and a MobileConfigurationRepository into fields of
 * a ChatChannelListActivity, overwriting any earlier value without null checks.
 */
package com.calvinor.android.features.chat.ui.channel.list;

public final class ChatChannelListInjections {
  public static void injectSession(
      com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity instance,
      com.calvinor.android.util.LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  /**
   * Stores the repository in the field named mobileConfigurationUseCase.
   */
  public static void injectPreferences(
      com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity instance,
      com.calvinor.android.features.base.configuration.MobileConfigurationRepository mobileConfigurationUseCase) {
    instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
  }
}
