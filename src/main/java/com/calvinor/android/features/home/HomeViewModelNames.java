package com.calvinor.android.features.home;

/** Fully qualified class name of the home view model, used as its key. */
public final class HomeViewModelNames {
  /**
   * Must stay in step with the real class name, since it serves as the registration key.
   */
  public static String viewModelClassName() {
    return "com.calvinor.android.features.home.HomeViewModel";
  }
}
