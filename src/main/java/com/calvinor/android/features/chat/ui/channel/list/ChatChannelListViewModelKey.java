package com.calvinor.android.features.chat.ui.channel.list;

public final class ChatChannelListViewModelKey implements k.a.a {
  /**
   * Returns the view model class name after passing it to h.b.e_2.d.
   */
  public static String getViewModelKey() {
    String key = ChatChannelListViewModelName.getViewModelClassName();
    // Runs the provided key through the library's check before returning it.
    h.b.e_2.d(key);
    return key;
  }
}
