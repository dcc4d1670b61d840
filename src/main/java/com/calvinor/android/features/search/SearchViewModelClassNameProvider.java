/*
 * Offers the class name through a static call and through the javax.inject Provider interface.
 */
package com.calvinor.android.features.search;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Returns the SearchViewModel class name after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class SearchViewModelClassNameProvider implements Provider<String> {
  public static String provide() {
    String className = SearchViewModelClassName.getClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }

  @Override
  public String get() {
    // Delegates to provide, so both paths return the same value after the same null check.
    return provide();
  }
}
