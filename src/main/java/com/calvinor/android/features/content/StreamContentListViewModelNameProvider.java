package com.calvinor.android.features.content;

/** The key of StreamContentListViewModel in the component's set of view model keys: its class name. */
public final class StreamContentListViewModelNameProvider {
  public static String get() {
    return "com.calvinor.android.features.content.StreamContentListViewModel";
  }
}
