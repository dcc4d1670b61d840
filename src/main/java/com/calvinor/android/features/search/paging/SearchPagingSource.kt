/*
 * Loads search results page by page for androidx Paging, with string cursors as page keys. Paging
 * calls loadInitial first, then loadAfter with the cursor the previous page returned. Both methods
 * pass the actual fetch to the view model and hand its response to the callback.
 */
package com.calvinor.android.features.search.paging

import androidx.paging.PageKeyedDataSource
import com.calvinor.android.features.search.SearchViewModel
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.features.search.model.SearchQueryState
import com.calvinor.android.features.search.model.SearchResponse

class SearchPagingSource(
    private val searchViewModel: SearchViewModel,
    private val query: SearchQueryState
) : PageKeyedDataSource<String, SearchItem>() {

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, SearchItem>
    ) {
        val firstPage = searchViewModel.loadInitial(query, params.requestedLoadSize)
        // An error gives an empty first page with no next key, so Paging never asks for a further
        // page.
        when (firstPage) {
            is SearchResponse.Error -> callback.onResult(emptyList(), null, null)
            is SearchResponse.Success -> callback.onResult(firstPage.items, null, firstPage.cursor)
        }
    }

    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, SearchItem>
    ) {
        val nextPage = searchViewModel.loadMore(query, params.key, params.requestedLoadSize)
        // On error the page is empty and the next key is null, which stops appending. On success
        // the returned cursor becomes params.key for the following loadAfter.
        when (nextPage) {
            is SearchResponse.Error -> callback.onResult(emptyList(), null)
            is SearchResponse.Success -> callback.onResult(nextPage.items, nextPage.cursor)
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, SearchItem>) {
    }
}
