/*
 * Builds the Paging data source for one search. Each call to create returns a new
 * SearchPagingSource bound to the same view model and query state.
 */
package com.calvinor.android.features.search.paging

import androidx.paging.DataSource
import com.calvinor.android.features.search.SearchViewModel
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.features.search.model.SearchQueryState

/**
 * The search data source factory
 */
class SearchDataSourceFactory(
    private val searchViewModel: SearchViewModel,
    private val query: SearchQueryState
): DataSource.Factory<String, SearchItem>() {

    /**
     * Paging calls create again after the data source is invalidated, so a fresh source is
     * returned every time instead of a shared one.
     */
    override fun create(): DataSource<String, SearchItem> = SearchPagingSource(searchViewModel, query)
}
