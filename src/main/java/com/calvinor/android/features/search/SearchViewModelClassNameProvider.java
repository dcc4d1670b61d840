package com.calvinor.android.features.search;

import dagger.internal.Preconditions;


/**
 * Returns the SearchViewModel class name after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class SearchViewModelClassNameProvider {
  public static String provide() {
    String className = SearchViewModelClassName.getClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }
}
