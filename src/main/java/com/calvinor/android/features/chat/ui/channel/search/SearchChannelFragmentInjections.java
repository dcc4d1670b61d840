/*
 * Static setters that assign a ChatClient, a DateTimeFormatProvider and a Picasso instance into
 * fields of a SearchChannelFragment; each overwrites its field and checks nothing for null.
 */
package com.calvinor.android.features.chat.ui.channel.search;

public final class SearchChannelFragmentInjections {
  public static void injectRepository(
      com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment instance,
      com.calvinor.android.chat.connection.ChatClient chatRemoteDataSource) {
    instance.chatRemoteDataSource = chatRemoteDataSource;
  }

  /**
   * Writes the DateTimeFormatProvider into dateTimeFormatProvider.
   */
  public static void injectLogger(
      com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment instance,
      com.calvinor.android.util.DateTimeFormatProvider dateTimeFormatProvider) {
    instance.dateTimeFormatProvider = dateTimeFormatProvider;
  }

  public static void injectImageLoader(
      com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment instance,
      com.squareup.picasso.Picasso picasso) {
    instance.picasso = picasso;
  }
}
