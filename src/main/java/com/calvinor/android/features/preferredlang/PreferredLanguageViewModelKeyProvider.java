package com.calvinor.android.features.preferredlang;

/** The key of PreferredLanguageViewModel in the component's set of view model keys: its class name. */
public final class PreferredLanguageViewModelKeyProvider {
  public static String getViewModelKey() {
    return "com.calvinor.android.features.preferredlang.PreferredLanguageViewModel";
  }
}
