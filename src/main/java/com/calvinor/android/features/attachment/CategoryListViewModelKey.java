package com.calvinor.android.features.attachment;

/** The key of CategoryListViewModel in the component's set of view model keys: its class name. */
public final class CategoryListViewModelKey {
  public static String provideClassName() {
    return "com.calvinor.android.features.attachment.CategoryListViewModel";
  }
}
