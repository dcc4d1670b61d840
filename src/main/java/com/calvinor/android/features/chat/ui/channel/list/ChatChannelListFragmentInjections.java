/*
 * Static setters, each assigning one dependency straight into a field of a ChatChannelListFragment
 * instance; no setter checks for null, and calling one again simply overwrites the field.
 */
package com.calvinor.android.features.chat.ui.channel.list;

public final class ChatChannelListFragmentInjections {
  /**
   * Stores the given ChatClient in chatRemoteDataSource, assigning the argument as it is.
   */
  public static void injectRepository(com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment instance,
      com.calvinor.android.chat.connection.ChatClient chatRemoteDataSource) {
    instance.chatRemoteDataSource = chatRemoteDataSource;
  }

  public static void injectLogger(
      com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment instance,
      com.calvinor.android.util.DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  /**
   * Stores the SocialNetworkViewModel in the field named intentFactory.
   */
  public static void injectAuthenticator(
      com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment instance,
      com.calvinor.android.features.authentication.login.SocialNetworkViewModel intentFactory) {
    instance.intentFactory = intentFactory;
  }

  public static void injectImageLoader(
      com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment instance,
      com.squareup.picasso.Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * Stores the TrackingManager in trackingManager, whatever the method name suggests.
   */
  public static void injectNavigator(
      com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment instance,
      com.calvinor.android.tracking.TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
