package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * A use case to update the access request state of a community.
 *
 * @property communityRepository            The repository used to update the access request.
 */
class UpdateRequestAccess(
        private val communityRepository: CommunityRepository,
        request: UpdateRequestAccessRequest) :
        SimpleTask<UpdateRequestAccess.UpdateRequestAccessRequest,
                UpdateRequestAccess.UpdateRequestAccessResponse>(request) {

    /**
     * The repository is given both the current and the target state, so the change is expressed as
     * a transition from one state to another.
     */
    override fun run(requestValues: UpdateRequestAccessRequest) {
        val result =
                communityRepository.queryPosts(
                        requestValues.communityId,
                        requestValues.fromRequestAccessState,
                        requestValues.toRequestAccessState,
                )
        // Only the error and empty message states are handled; the empty state is the success
        // signal and carries no data.
        when (result) {
            is MessageState.ErrorMessage ->
                    notifyError(result.errorMsg)
            is MessageState.EmptyMessage ->
                    notifySuccess(UpdateRequestAccessResponse)
        }
    }

    /**
     * The request values to the use case;
     *
     * @property fromRequestAccessState               The initial access status of the community
     * to update.
     * @property toRequestAccessState                 The new access status of the community
     * to update.
     */
    data class UpdateRequestAccessRequest(val communityId: String,
                                          val fromRequestAccessState: AccessRequestState,
                                          val toRequestAccessState: AccessRequestState) :
            SimpleTask.SimpleRequestValues {
        /**
         * Replaces the generated data class toString with a fixed format that lists all three
         * fields.
         */
        override fun toString() =
                "RequestValues(communityId=$communityId, fromRequestAccessState=$fromRequestAccessState, toRequestAccessState=$toRequestAccessState)"
    }

    /**
     * A singleton because a successful update carries no payload.
     */
    object UpdateRequestAccessResponse : BaseTask.ResponseValues
}
