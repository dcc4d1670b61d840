/*
 * Builds page-keyed sources that load content search results for one fixed query through the
 * legacy search view model. Each page's cursor becomes the key of the next load, so paging moves
 * forward only. create returns a fresh source each time, as the paging library needs after
 * invalidation.
 */
package com.calvinor.android.features.search.paging

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.search.SearchViewModelLegacy
import com.calvinor.android.features.search.model.SearchQueryLegacy

/**
 * Pages of the legacy content search: the first page through [SearchViewModelLegacy.loadContents],
 * the next ones through [SearchViewModelLegacy.loadMoreContents] with the cursor of the page before.
 */
class ContentDataSourceFactory(
    private val viewModel: SearchViewModelLegacy,
    private val query: SearchQueryLegacy
) : DataSource.Factory<String, ContentItem>() {

    override fun create(): DataSource<String, ContentItem> = object : PageKeyedDataSource<String, ContentItem>() {
        override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, ContentItem>) {
            val page = viewModel.loadContents(query, params.requestedLoadSize)
            // The null previous key means no page is ever requested before the first one.
            callback.onResult(page.contents, null, page.cursor)
        }

        override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, ContentItem>) {
            val page = viewModel.loadMoreContents(query, params.key, params.requestedLoadSize)
            // The returned cursor keys the next loadAfter; a null cursor ends paging.
            callback.onResult(page.contents, page.cursor)
        }

        // Left empty because results only load forward; with a null previous key, paging never
        // asks for an earlier page.
        override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, ContentItem>) {
        }
    }
}
