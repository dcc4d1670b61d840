/*
 * Builds a new SearchUserDataSource each time the paging library asks for one, and every source
 * shares the same view model, query and retry executor. Each new source is published through
 * sourceLiveData, so observers can reach the current source, for example to call retry on it.
 */
package com.calvinor.android.features.user.directory.repository

import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.user.directory.SearchUserViewModel
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserSimple
import androidx.paging.DataSource
import java.util.concurrent.Executor

/**
 * Search user data source factory.
 *
 * @property searchViewModel
 * @property query
 * @property retryExecutor
 */
class SearchUserDataSourceFactory(
    private val searchViewModel: SearchUserViewModel,
    private val query: SearchUserQuery,
    private val retryExecutor: Executor
) : DataSource.Factory<String, UserSimple>() {

    /** The source live data. */
    val sourceLiveData = MutableLiveData<SearchUserDataSource>()

    /**
     * Create
     *
     * @return
     */
    override fun create(): DataSource<String, UserSimple> {
        val source = SearchUserDataSource(searchViewModel, query, retryExecutor)
        // postValue can be called from any thread; observers see the new source only after the
        // main thread handles the update.
        sourceLiveData.postValue(source)

        return source
    }
}
