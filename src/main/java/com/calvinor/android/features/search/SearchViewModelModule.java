/*
 * Builds the two search dependencies that the provider classes wrap: a SearchRepository from
 * paging, cache, rendering, executor and formatting dependencies, and the legacy view model
 * factory on top of that repository. Each call creates a new object. The module holds no state, so
 * reuse or scoping is left to whoever calls it.
 */
package com.calvinor.android.features.search;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.search.paging.SearchDatabase;
import com.calvinor.android.features.search.paging.SearchService;
import com.calvinor.android.features.search.presentation.SearchRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.usecase.TaskScheduler;

public final class SearchViewModelModule {
    SearchRepository createSearchViewModel(SearchService searchPagingFactory, SearchDatabase searchCache,
            MarkdownRenderer markdownRenderer,
            TaskHandler readExecutor, TaskHandler writeExecutor,
            UserNameFormatter userNameFormatter) {
        // Arguments are forwarded in order; the two TaskHandler parameters share a type, so
        // swapping read and write would still compile.
        return new SearchRepository(searchPagingFactory,searchCache, markdownRenderer, readExecutor, writeExecutor, userNameFormatter);
    }

    SearchViewModelLegacy.SearchViewModelFactory createViewModelFactory(SearchRepository searchViewModel,
            TaskScheduler instanceTaskScheduler) {
            // The factory is given the repository built by createSearchViewModel plus the
            // scheduler, and holds both for building view models.
            return new SearchViewModelLegacy.SearchViewModelFactory(searchViewModel, instanceTaskScheduler);
    }
}
