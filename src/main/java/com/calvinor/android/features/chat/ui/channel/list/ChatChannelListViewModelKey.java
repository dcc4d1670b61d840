package com.calvinor.android.features.chat.ui.channel.list;

public final class ChatChannelListViewModelKey implements javax.inject.Provider<String> {
  /**
   * Returns the view model class name after passing it to dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static String getViewModelKey() {
    String key = ChatChannelListViewModelName.getViewModelClassName();
    // Runs the provided key through the library's check before returning it.
    dagger.internal.Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
