package com.calvinor.android.features.search;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.search.paging.SearchCache;
import com.calvinor.android.features.search.paging.SearchPagingFactory;
import com.calvinor.android.features.search.presentation.SearchRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.TaskHandler;

import h.b.e_2;

import k.a.a;

/**
 * Builds the SearchRepository through the module, then passes the result through e_2.d before
 * returning it.
 */
public final class SearchLegacyViewModelProvider implements a {
  public static SearchRepository provideSearchViewModel(SearchViewModelModule instance,
      SearchPagingFactory searchPagingFactory, SearchCache searchCache, MarkdownRenderer markdownRenderer,
      TaskHandler readExecutor, TaskHandler writeExecutor, UserNameFormatter userNameFormatter) {
    // Argument order must match createSearchViewModel, especially the two TaskHandler executors.
    SearchRepository repository = instance.createSearchViewModel(searchPagingFactory, searchCache, markdownRenderer, readExecutor, writeExecutor, userNameFormatter);
    e_2.d(repository);
    return repository;
  }
}
