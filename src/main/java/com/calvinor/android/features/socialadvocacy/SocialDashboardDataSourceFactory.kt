package com.calvinor.android.features.socialadvocacy

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardItem
import java.util.concurrent.Executor

/**
 * Pages of the social dashboard, loaded through the view model (which also turns each response into
 * the screen state) and keyed by the cursor that each page hands back; [sourceLiveData] holds the
 * current source, so that the screen can invalidate it or retry its last failed load.
 */
internal class SocialDashboardDataSourceFactory(
    private val model: SocialDashboardViewModel,
    private val retryExecutor: Executor,
) : DataSource.Factory<String, SocialDashboardItem>() {

    val sourceLiveData = MutableLiveData<Source>()

    override fun create(): DataSource<String, SocialDashboardItem> =
        Source().also { sourceLiveData.postValue(it) }

    inner class Source : PageKeyedDataSource<String, SocialDashboardItem>() {

        private var retryLoad: (() -> Unit)? = null

        fun retry() {
            retryLoad?.also { retryLoad = null }?.let { retryExecutor.execute(it) }
        }

        override fun loadInitial(
            params: LoadInitialParams<String>,
            callback: LoadInitialCallback<String, SocialDashboardItem>,
        ) {
            when (val response = model.loadFirstPage(params.requestedLoadSize)) {
                is DashboardResponse.Success -> callback.onResult(response.items, null, response.cursor)
                is DashboardResponse.Error -> retryLoad = { loadInitial(params, callback) }
            }
        }

        override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, SocialDashboardItem>) {
            when (val response = model.loadNextPage(params.requestedLoadSize, params.key)) {
                is DashboardResponse.Success -> callback.onResult(response.items, response.cursor)
                is DashboardResponse.Error -> retryLoad = { loadAfter(params, callback) }
            }
        }

        override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, SocialDashboardItem>) = Unit
    }
}
