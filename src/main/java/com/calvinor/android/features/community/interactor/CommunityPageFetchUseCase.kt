/*
 * Requests one page of communities from the remote source with the caller's page size and cursor.
 * It writes that page into the local list cache at the given offset and reports the next cursor
 * and how many items arrived. If the task was cancelled while the request ran, it stops without
 * writing or calling back.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.usecase.BaseTask.ResponseValues
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.SimpleTask.SimpleRequestValues

/**
 * Fetches a page of remote communities and stores them locally.
 */
class CommunityPageFetchUseCase(
    requestValues: CommunityPageFetchUseCase.RequestValues,
    private val localDataSource: CommunityListCache,
    private val remoteDataSource: CommunityListRequests
) : SimpleTask<CommunityPageFetchUseCase.RequestValues, CommunityPageFetchUseCase.ResponseValue>(requestValues) {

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
        remoteDataSource.getCommunitiesNextPage(requestValues.pageSize, requestValues.cursor).let { result ->
            if (isCancelled) {
                return
            }

            if (result is CommunitiesResult.Success) {
                // Example: offset 40 with 20 returned communities inserts them starting at
                // position 40 and reports resultCount 20. The returned cursor is passed back
                // unchanged, null included.
                localDataSource.insertAllCommunitiesAt(requestValues.positionOffset, result.communities)
                notifySuccess(ResponseValue(result.cursor, result.communities.size))
            } else if (result is CommunitiesResult.Error) {
                notifyError(result.error)
            }
        }
    }

}
