package com.calvinor.android.features.search;

import com.calvinor.android.features.search.presentation.SearchRepository;
import com.calvinor.android.usecase.TaskScheduler;

import h.b.e_2;

import k.a.a;

/**
 * Builds the legacy view model factory through the module, then passes it through e_2.d.
 */
public final class SearchViewModelLegacyProvider implements a {
  public static SearchViewModelLegacy.SearchViewModelFactory provideSearchViewModelLegacyFactory(
      SearchViewModelModule instance, SearchRepository searchViewModel,
      TaskScheduler instanceTaskScheduler) {
    SearchViewModelLegacy.SearchViewModelFactory factory = instance.createViewModelFactory(searchViewModel, instanceTaskScheduler);
    e_2.d(factory);
    return factory;
  }
}
