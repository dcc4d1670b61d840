/*
 * Sends a follow-state change for one community as a SimpleTask. run passes the community id and
 * the from and to follow states to the repository's queryInstances, then maps the returned
 * MessageState onto the task callbacks. An ErrorMessage reports its error text through
 * notifyError, and an EmptyMessage reports success with the shared data-free FollowResponseValue
 * object.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class CommunityFollowUseCase(
    private val communityRepository: CommunityRepository,
    request: RequestValues
) : SimpleTask<CommunityFollowUseCase.RequestValues, CommunityFollowUseCase.FollowResponseValue>(request) {

    override fun run(requestValues: RequestValues) {
        // The when has branches only for ErrorMessage and EmptyMessage, so any other MessageState
        // result notifies neither callback.
        when (val messageState = communityRepository.queryInstances(requestValues.communityId, requestValues.fromFollowState, requestValues.toFollowState)) {
            is MessageState.ErrorMessage -> {
                notifyError(messageState.errorMsg)
            }
            is MessageState.EmptyMessage -> {
                notifySuccess(FollowResponseValue)
            }
        }
    }

    data class RequestValues(
        val communityId: String,
        val fromFollowState: FollowState,
        val toFollowState: FollowState
    ) : SimpleTask.SimpleRequestValues

    object FollowResponseValue : BaseTask.ResponseValues
}
