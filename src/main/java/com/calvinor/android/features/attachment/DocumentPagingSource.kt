/*
 * A page-keyed paging source that loads documents forward only, using the cursor returned with
 * each page as the key for the next. Both load methods ask the view model for a page. On success
 * they pass the items to paging, and on error they store a closure that repeats the same load.
 * retry runs that closure once on retryExecutor.
 */
package com.calvinor.android.features.attachment

import androidx.paging.PageKeyedDataSource
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.DocumentListLoadResult
import com.calvinor.android.features.attachment.model.MediaQuery
import java.util.concurrent.Executor

class DocumentPagingSource(
        private val documentListViewModel: DocumentListViewModel,
        private val query: MediaQuery,
        private val retryExecutor: Executor
) : PageKeyedDataSource<String, LocalizedDocument>() {

    /**
     * Holds the last failed load with its original params and callback. A successful load clears
     * it.
     */
    private var retryAction: (() -> Any)? = null

    override fun loadBefore(
            params: LoadParams<String>,
            callback: LoadCallback<String, LocalizedDocument>
    ) {
        // Not needed, we only want to load after
    }

    override fun loadAfter(
            params: LoadParams<String>,
            callback: LoadCallback<String, LocalizedDocument>
    ) {
        // params.key is the cursor that the previous page's result passed to onResult.
        val result =
                documentListViewModel.loadNextPage(query = query, count = params.requestedLoadSize, cursor = params.key)
        when (result) {
            is DocumentListLoadResult.Success -> {
                retryAction = null
                // result.cursor becomes the key for the following loadAfter. A null cursor tells
                // paging there are no more pages.
                callback.onResult(result.items, result.cursor)
            }
            is DocumentListLoadResult.Error -> {
                // The callback is not called on error, so paging waits for this page until retry
                // runs the stored closure.
                retryAction = { loadAfter(params, callback) }
            }
        }
    }

    override fun loadInitial(
            params: LoadInitialParams<String>,
            callback: LoadInitialCallback<String, LocalizedDocument>
    ) {
        val result = documentListViewModel.loadInitialPage(query = query, count = params.requestedLoadSize)
        when (result) {
            is DocumentListLoadResult.Success -> {
                retryAction = null
                // The previous key is null, so paging never asks for pages before the first one.
                callback.onResult(result.items, null, result.cursor)
            }
            is DocumentListLoadResult.Error -> {
                retryAction = { loadInitial(params, callback) }
            }
        }
    }

    fun retry() {
        // The field is cleared before the load runs, so a second retry call does nothing unless
        // the repeated load fails again and stores a new closure.
        val prevRetry = retryAction
        retryAction = null
        if (prevRetry != null) {
            retryExecutor.execute { prevRetry.invoke() }
        }
    }

}
