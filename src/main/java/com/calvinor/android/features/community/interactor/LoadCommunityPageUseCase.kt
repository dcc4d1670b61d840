package com.calvinor.android.features.community.interactor

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Fetch a page of communities from remote data source and saves locally.
 *
 * @property localDataSource The local data source interface.
 * @property remoteDataSource The remote data source interface.
 *
 */
class LoadCommunityPageUseCase(
    requestValues: RequestValues,
    private val localDataSource: CommunityListCache,
    private val remoteDataSource: CommunityListRequests,
) : SimpleTask<LoadCommunityPageUseCase.RequestValues, LoadCommunityPageUseCase.ResponseValue>(requestValues) {

    /**
     * A failed fetch changes nothing locally and only reports the error.
     */
    override fun run(requestValues: RequestValues) {
        when (val result = remoteDataSource.getMyCommunities(requestValues.pageSize)) {
            is CommunitiesResult.Success -> {
                // The local change is applied before success is notified.
                localDataSource.setAllCommunities(result.communities)
                notifySuccess(
                    ResponseValue(
                        result.cursor,
                        result.communities.size,
                    )
                )
            }

            is CommunitiesResult.Error -> {
                notifyError(result.error)
            }
        }
    }

    data class RequestValues(val pageSize: Int) : SimpleTask.SimpleRequestValues
    /**
     * cursor may be null. resultCount is the number of communities in this fetched page.
     */
    data class ResponseValue(val cursor: String?, val resultCount: Int) :
        BaseTask.ResponseValues
}
