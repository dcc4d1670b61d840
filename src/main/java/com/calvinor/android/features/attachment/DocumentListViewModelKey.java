package com.calvinor.android.features.attachment;

/** The key of DocumentListViewModel in the component's set of view model keys: its class name. */
public final class DocumentListViewModelKey {
  public static String provideClassName() {
    return "com.calvinor.android.features.attachment.DocumentListViewModel";
  }
}
