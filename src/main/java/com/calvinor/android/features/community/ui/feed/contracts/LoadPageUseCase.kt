/*
 * Loads one remote page from the given cursor, stores its posts locally and reports the next
 * cursor, or passes on the remote error message.
 */
package com.calvinor.android.features.community.ui.feed.contracts

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class LoadPageUseCase(
    requestValues: LoadPageUseCase.RequestValues,
    private val feedLocalDataSource: FeedItemStore,
    private val feedRemoteDataSource: FeedPageSource
) : SimpleTask<LoadPageUseCase.RequestValues, LoadPageUseCase.ResponseValue>(requestValues) {

    override fun run(requestValues: RequestValues) {
        // Computed before setItems changes the store, so it is the stored count plus one; for
        // example, 20 stored items give 21.
        val pageBefore = feedLocalDataSource.count + 1
        val page = feedRemoteDataSource.loadPage(requestValues.pageSize, requestValues.cursor)
        // If the task was cancelled during the remote call, nothing is stored and no callback
        // fires.
        if (isCancelled) return

        when (page) {
            is FeedResult.Success -> {
                feedLocalDataSource.setItems(page.posts)
                feedLocalDataSource.setPage(pageBefore, page.posts)
                notifySuccess(ResponseValue(page.cursor))
            }
            is FeedResult.Error -> {
                notifyError(page.error)
            }
        }
    }

    data class RequestValues(
        val pageSize: Int,
        val cursor: String
    ) : SimpleTask.SimpleRequestValues

    data class ResponseValue(
        val cursor: String?
    ) : BaseTask.ResponseValues

}
