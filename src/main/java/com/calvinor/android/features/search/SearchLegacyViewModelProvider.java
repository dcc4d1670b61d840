/*
 * Creates the SearchRepository for the search screens by delegating to SearchViewModelModule, with
 * the six dependencies passed through in the same order.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.search.paging.SearchDatabase;
import com.calvinor.android.features.search.paging.SearchService;
import com.calvinor.android.features.search.presentation.SearchRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.TaskHandler;

import dagger.internal.Preconditions;


/**
 * Builds the SearchRepository through the module, then passes the result through Preconditions.checkNotNullFromProvides before
 * returning it.
 */
public final class SearchLegacyViewModelProvider {
  public static SearchRepository provideSearchViewModel(SearchViewModelModule instance,
      SearchService searchPagingFactory, SearchDatabase searchCache, MarkdownRenderer markdownRenderer,
      TaskHandler readExecutor, TaskHandler writeExecutor, UserNameFormatter userNameFormatter) {
    // readExecutor and writeExecutor share the TaskHandler type, so only their order tells them
    // apart; swapping them still compiles.
    SearchRepository repository = instance.createSearchViewModel(searchPagingFactory, searchCache, markdownRenderer, readExecutor, writeExecutor, userNameFormatter);
    // Throws NullPointerException if the module returns null, so callers never receive a null
    // repository.
    Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }
}
