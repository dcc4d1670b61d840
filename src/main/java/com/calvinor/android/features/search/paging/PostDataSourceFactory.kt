/*
 * Builds page-keyed sources that load post search results for one fixed query through the legacy
 * search view model. A page's cursor is the key for the following page, so loading moves forward
 * only. Each create call makes a new source, as the paging library needs after invalidation.
 */
package com.calvinor.android.features.search.paging

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.search.SearchViewModelLegacy
import com.calvinor.android.features.search.model.SearchQueryLegacy

/**
 * Pages of the legacy post search: the first page through [SearchViewModelLegacy.loadPosts],
 * the next ones through [SearchViewModelLegacy.loadMorePosts] with the cursor of the page before.
 */
class PostDataSourceFactory(
    private val viewModel: SearchViewModelLegacy,
    private val query: SearchQueryLegacy
) : DataSource.Factory<String, Post>() {

    override fun create(): DataSource<String, Post> = object : PageKeyedDataSource<String, Post>() {
        override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, Post>) {
            val page = viewModel.loadPosts(query, params.requestedLoadSize)
            // A null previous key tells paging that nothing comes before the first page.
            callback.onResult(page.posts, null, page.cursor)
        }

        override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Post>) {
            val page = viewModel.loadMorePosts(query, params.key, params.requestedLoadSize)
            // The cursor returned here keys the next loadAfter, and a null cursor stops further
            // loads.
            callback.onResult(page.posts, page.cursor)
        }

        // Empty because posts page forward only; with no previous key this is never requested.
        override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, Post>) {
        }
    }
}
