/*
 * Task that sends a post's comment state flag to the post repository, then mirrors the same flag
 * into the local store with setLiked.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class PostStatusUseCase(
    private val postRepository: CommunityDataStore,
    private val communityLocalDataSource: PostStore,
    request: Request
) : SimpleTask<PostStatusUseCase.Request, PostStatusUseCase.Success>(request) {

    object Success : BaseTask.ResponseValues
    class Request(val postId: String, val communityId: String, val flag: Boolean) : SimpleTask.SimpleRequestValues

    override fun run(requestValues: Request) {
        // All three values come straight from the request with no checks.
        val postId = requestValues.postId
        val communityId = requestValues.communityId
        val flag = requestValues.flag

        val response = postRepository.updateCommentState(postId, communityId, flag)
        // On ErrorMessage the error text is reported and the local store is left unchanged.
        if (response is MessageState.ErrorMessage) {
            notifyError(response.errorMsg)
        } else if (response is MessageState.EmptyMessage) {
            // Any response that is neither ErrorMessage nor EmptyMessage reports neither success nor
            // error.
            communityLocalDataSource.setLiked(postId, communityId, flag)
            // Success is a single object because the result carries no data.
            notifySuccess(Success)
        }
    }
}
