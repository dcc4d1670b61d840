/*
 * Looks up one community by id through the repository. On success it stores the community locally
 * and then reports it; on failure it reports only the error message. All of this happens in run,
 * which SimpleTask calls with the request given at construction.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.CommunityFilterResult
import com.calvinor.android.usecase.BaseTask.ResponseValues
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.SimpleTask.SimpleRequestValues

/**
 * Fetches a community and saves it in the local data source.
 */
class CommunityDetailUseCase(
    private val communityRepository: CommunityRepository,
    private val communityLocalDataSource: PostStore,
    request: CommunityDetailUseCase.RequestValues
) : SimpleTask<CommunityDetailUseCase.RequestValues, CommunityDetailUseCase.ResponseValue>(request) {

    data class RequestValues(val communityId: String) : SimpleRequestValues
    data class ResponseValue(val community: Community) : ResponseValues

    override fun run(requestValues: RequestValues) {
        // getInstanceState yields either an error carrying errorMsg or a success carrying the
        // community; no local write happens on error.
        val result = communityRepository.getInstanceState(requestValues.communityId)
        when (result) {
            is CommunityFilterResult.Error -> {
                notifyError(result.errorMsg)
            }
            is CommunityFilterResult.Success -> {
                // Saving comes before notifySuccess, so the save call has returned by the time
                // listeners receive the community.
                communityLocalDataSource.saveInstance(result.community)
                notifySuccess(ResponseValue(result.community))
            }
        }
    }

}
