/*
 * Applies a like change locally first, then sends it through the repository. If the repository
 * returns an error message, the local value is set back to the opposite state and the error is
 * reported. An empty message counts as success.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.usecase.BaseTask.ResponseValues
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.SimpleTask.SimpleRequestValues

/**
 * Sets a post flag locally, sends it to the repository and restores the local value on error.
 */
class TogglePostLikeUseCase(
    request: TogglePostLikeUseCase.TogglePostLikeRequest,
    private val postRepository: CommunityDataStore,
    private val communityLocalDataSource: PostStore
) : SimpleTask<TogglePostLikeUseCase.TogglePostLikeRequest, TogglePostLikeUseCase.TogglePostLikeResponse>(request) {

    class TogglePostLikeRequest(val postId: String, val isLiked: Boolean) : SimpleRequestValues
    class TogglePostLikeResponse(liked: Boolean) : ResponseValues

    override fun run(requestValues: TogglePostLikeRequest) {

        val post = requestValues.postId
        val isLiked = requestValues.isLiked
        // The local write happens before updateFlag, so the local store already shows the
        // requested value while the remote call runs.
        communityLocalDataSource.setFollowed(post, isLiked)
        when (val result = postRepository.updateFlag(post, isLiked)) {
            is MessageState.ErrorMessage -> {
                // Example: a request with isLiked true writes true locally, and an error from
                // updateFlag writes false back.
                communityLocalDataSource.setFollowed(post, !isLiked)
                notifyError(result.errorMsg)
            }
            MessageState.EmptyMessage -> {
                notifySuccess(TogglePostLikeResponse(true))
            }
        }
    }

}
