package com.calvinor.android.features.content;

/** The key of WidgetLinkListViewModel in the component's set of view model keys: its class name. */
public final class WidgetLinkListViewModelNameProvider {
  public static String get() {
    return "com.calvinor.android.features.content.WidgetLinkListViewModel";
  }
}
