/*
 * Turns a SearchRepository and a TaskScheduler into the legacy search view model factory by
 * calling the module once per request.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.features.search.presentation.SearchRepository;
import com.calvinor.android.usecase.TaskScheduler;

import dagger.internal.Preconditions;


/**
 * Builds the legacy view model factory through the module, then passes it through Preconditions.checkNotNullFromProvides.
 */
public final class SearchViewModelLegacyProvider {
  public static SearchViewModelLegacy.SearchViewModelFactory provideSearchViewModelLegacyFactory(
      SearchViewModelModule instance, SearchRepository searchViewModel,
      TaskScheduler instanceTaskScheduler) {
    SearchViewModelLegacy.SearchViewModelFactory factory = instance.createViewModelFactory(searchViewModel, instanceTaskScheduler);
    // Throws NullPointerException if the module returns null, so callers never get a null factory.
    Preconditions.checkNotNullFromProvides(factory);
    return factory;
  }
}
