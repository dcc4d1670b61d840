/*
 * Follows the same flow as the page fetch, but calls getMyCommunitiesNextPage and stores the page
 * with insertFollowedCommunitiesAt at the requested offset. Success reports the returned cursor
 * and the number of communities received; an error result reports only its message.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.usecase.BaseTask.ResponseValues
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.SimpleTask.SimpleRequestValues

/**
 * Refreshes a page of remote communities and stores it locally.
 */
class CommunityPageRefreshUseCase(
    requestValues: CommunityPageRefreshUseCase.RequestValues,
    private val localDataSource: CommunityListCache,
    private val remoteDataSource: CommunityListRequests
) : SimpleTask<CommunityPageRefreshUseCase.RequestValues, CommunityPageRefreshUseCase.ResponseValue>(requestValues) {

    data class RequestValues(
        val pageSize: Int,
        val cursor: String,
        val positionOffset: Int
    ) : SimpleRequestValues

    data class ResponseValue(
        val cursor: String?,
        val resultCount: Int
    ) : ResponseValues

    override fun run(requestValues: RequestValues) {
        remoteDataSource.getMyCommunitiesNextPage(requestValues.pageSize, requestValues.cursor).let { result ->

            if (isCancelled) {
                // Cancellation is checked only after the remote call finishes. A cancelled refresh
                // still performs the request but skips the cache write and both callbacks.
                return
            }

            if (result is CommunitiesResult.Success) {
                localDataSource.insertFollowedCommunitiesAt(requestValues.positionOffset, result.communities)
                notifySuccess(ResponseValue(result.cursor, result.communities.size))
            } else if (result is CommunitiesResult.Error) {
                notifyError(result.error)
            }
        }
    }
}
