package com.calvinor.android.features.community.interactor

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Fetch a page of posts from remote data source and saves locally.
 *
 * @param requestValues The request values of the use case.
 * @property localDataSource The local data source interface.
 * @property remoteDataSource The remote data source interface.
 *
 */
class LoadPostPageUseCase(
    requestValues: RequestValues,
    private val localDataSource: CommunityListCache,
    private val remoteDataSource: CommunityListRequests,
) : SimpleTask<LoadPostPageUseCase.RequestValues, LoadPostPageUseCase.ResponseValue>(requestValues) {

    /**
     * A failed fetch leaves the local cache untouched and only reports the error.
     */
    override fun run(requestValues: RequestValues) {
        when (val result = remoteDataSource.getCommunitiesFromCache(requestValues.pageSize)) {
            is CommunitiesResult.Success -> {
                // Posts are written locally before success is notified, so callers see them on
                // callback.
                localDataSource.setFollowedCommunities(result.communities)
                notifySuccess(
                    ResponseValue(
                        result.cursor,
                        result.communities.size,
                    ),
                )
            }

            is CommunitiesResult.Error -> {
                notifyError(result.error)
            }
        }
    }

    data class RequestValues(val pageSize: Int) : SimpleTask.SimpleRequestValues
    /**
     * cursor may be null. resultCount is the size of the fetched page, e.g. 20 for a full page of
     * 20.
     */
    data class ResponseValue(val cursor: String?, val resultCount: Int) : BaseTask.ResponseValues
}
