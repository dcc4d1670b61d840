package com.calvinor.android.features.home;

/** Provides the key under which the home view model is registered. */
public final class HomeViewModelKeys implements k.a.a {
  public static String viewModelKey() {
    String key = HomeViewModelNames.viewModelClassName();
    // Its result is ignored; the key is returned unchanged.
    h.b.e_2.d(key);
    return key;
  }
}
