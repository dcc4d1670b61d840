package com.calvinor.android.features.home;

/** Provides the key under which the home view model is registered. */
public final class HomeViewModelKeys implements javax.inject.Provider<String> {
  @Override
  public String get() {
    return viewModelKey();
  }

  public static String viewModelKey() {
    String key = HomeViewModelNames.viewModelClassName();
    // Its result is ignored; the key is returned unchanged.
    dagger.internal.Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
