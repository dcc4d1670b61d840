/*
 * Pages user search results for the androidx paging library by forwarding each load to
 * SearchUserViewModel, with a string cursor as the page key. Paging only goes forward: loadInitial
 * gives no previous key and uses the result's cursor as the next key, loadAfter passes that cursor
 * on, and loadBefore never calls back. A failed load saves a closure that repeats it, and retry
 * runs that closure on retryExecutor.
 */
package com.calvinor.android.features.user.directory.repository

import com.calvinor.android.features.user.directory.SearchUserViewModel
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserListResult
import com.calvinor.android.features.user.directory.model.UserSimple
import androidx.paging.PageKeyedDataSource
import java.util.concurrent.Executor

/**
 * (Create a new) search user data source.
 *
 * @property searchViewModel
 * @property query
 * @property retryExecutor
 */
class SearchUserDataSource(
    private val searchViewModel: SearchUserViewModel,
    private val query: SearchUserQuery,
    private val retryExecutor: Executor
) : PageKeyedDataSource<String, UserSimple>() {

    /** The retry action. */
    private var retryAction: (() -> Any)? = null

    /**
     * Load initial
     *
     * @param params
     * @param callback
     */
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<String>, callback: PageKeyedDataSource.LoadInitialCallback<String, UserSimple>) {
        // On Error the callback is not called, so the page stays pending until retry repeats this
        // same load with the same params and callback.
        when (val result = searchViewModel.loadInitial(query, params.requestedLoadSize)) {
            is UserListResult.Error -> {
                retryAction = {
                    loadInitial(params, callback)
                }
            }
            is UserListResult.Success -> callback.onResult(result.userList, null, result.cursor)
        }
    }

    /**
     * Load after
     *
     * @param params
     * @param callback
     */
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<String>, callback: PageKeyedDataSource.LoadCallback<String, UserSimple>) {
        // params.key is the cursor that the previous page's Success handed back as its next key.
        when (val result = searchViewModel.loadAfter(query, params.key, params.requestedLoadSize)) {
            is UserListResult.Error -> {
                retryAction = {
                    loadAfter(params, callback)
                }
            }
            is UserListResult.Success -> callback.onResult(result.userList, result.cursor)
        }
    }

    /**
     * Load before
     *
     * @param params
     * @param callback
     */
    override fun loadBefore(params: PageKeyedDataSource.LoadParams<String>, callback: PageKeyedDataSource.LoadCallback<String, UserSimple>) {
    }

    /** Retry. */
    fun retry() {
        // The action is cleared before it runs, so a second retry before the repeated load ends
        // does nothing; if that load fails again, it saves a fresh action.
        val action = retryAction
        retryAction = null

        action?.let {
            retryExecutor.execute { it.invoke() }
        }
    }
}
