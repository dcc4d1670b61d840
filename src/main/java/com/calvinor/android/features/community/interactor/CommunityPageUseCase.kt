/*
 * Fetches one page of communities from the remote source, inserts it into the local cache at the
 * requested list position, and reports the next cursor and the item count. A task that is
 * cancelled while the fetch runs returns before touching the cache or notifying.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Use case to get the next page of the community list.
 */
class CommunityPageUseCase(
    requestValues: RequestValues,
    private val localDataSource: CommunityListCache,
    private val remoteDataSource: CommunityListRequests
) : SimpleTask<CommunityPageUseCase.RequestValues, CommunityPageUseCase.ResponseValue>(requestValues) {

    override fun run(requestValues: RequestValues) {
        val response = remoteDataSource.getCommunitiesPage(requestValues.pageSize, requestValues.cursor)

        // This is checked after the fetch returns, so a cancelled task neither writes to the cache
        // nor calls back.
        if (isCancelled) {
            return
        }

        when (response) {
            is CommunitiesResult.Success -> {
                val offset = requestValues.positionOffset
                localDataSource.insertWritableCommunitiesAt(offset, response.communities)
                notifySuccess(ResponseValue(response.cursor, response.communities.size))
            }
            is CommunitiesResult.Error -> {
                notifyError(response.error)
            }
        }
    }

    data class RequestValues(val pageSize: Int, val cursor: String, val positionOffset: Int) : SimpleTask.SimpleRequestValues
    data class ResponseValue(val cursor: String?, val resultCount: Int) : BaseTask.ResponseValues
}
