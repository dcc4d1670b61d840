/*
 * Fetches one remote page of communities sized by pageSize. On success it passes the returned list
 * to the cache's writable-communities store, then reports the cursor and result count. On error it
 * forwards the error and leaves the cache untouched.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Fetches a page of communities from the remote source and stores them locally.
 */
class LoadCommunityPage(
    requestValues: LoadCommunityPageRequest,
    private val localDataSource: CommunityListCache,
    private val remoteDataSource: CommunityListRequests
) : SimpleTask<
        LoadCommunityPage.LoadCommunityPageRequest,
        LoadCommunityPage.LoadCommunityPageResponse
        >(requestValues) {

    override fun run(requestValues: LoadCommunityPageRequest) {

        when (val result = remoteDataSource.getCommunities(requestValues.pageSize)) {
            is CommunitiesResult.Success -> {
                // The cache is written before notifySuccess, so code reading the cache from the
                // callback sees the new list.
                localDataSource.setWritableCommunities(result.communities)
                // resultCount is the size of the returned list (20 communities returned gives 20);
                // cursor is nullable and passed through unchanged.
                notifySuccess(LoadCommunityPageResponse(result.cursor, result.communities.size))
            }
            is CommunitiesResult.Error -> notifyError(result.error)
        }
    }

    data class LoadCommunityPageRequest(val pageSize: Int) : SimpleTask.SimpleRequestValues {
        override fun toString() = "RequestValues(pageSize=$pageSize)"
    }

    data class LoadCommunityPageResponse(val cursor: String?, val resultCount: Int) : BaseTask.ResponseValues {
        override fun toString() = "ResponseValue(cursor=$cursor, resultCount=$resultCount)"
    }
}
