/*
 * Static setters that assign a SocialNetworkViewModel and a Picasso instance into fields of a
 * ChatCreateGroupFragment, overwriting each field with no null check.
 */
package com.calvinor.android.features.chat.ui.channel.settings;

public final class ChatChannelGroupSettingsFragmentInjections {
  /**
   * Stores the view model in ownerLocalDataSource.
   */
  public static void injectAuthenticator(
      com.calvinor.android.features.chat.ui.channel.settings.ChatCreateGroupFragment instance,
      com.calvinor.android.features.authentication.login.SocialNetworkViewModel ownerLocalDataSource) {
    instance.ownerLocalDataSource = ownerLocalDataSource;
  }

  public static void injectImageLoader(
      com.calvinor.android.features.chat.ui.channel.settings.ChatCreateGroupFragment instance,
      com.squareup.picasso.Picasso picasso) {
    instance.picasso = picasso;
  }
}
