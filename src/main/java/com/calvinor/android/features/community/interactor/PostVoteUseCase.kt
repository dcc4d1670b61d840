/*
 * Applies a user's vote to a post optimistically. run first writes the new vote and the recomputed
 * score to the local PostStore through setSort, and then sends the vote to the backend through
 * updateVote. If the backend returns an ErrorMessage, the local store is reset to the post's
 * previous vote and score before the error is reported. An EmptyMessage reports success.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class PostVoteUseCase(
    private val postRepository: CommunityDataStore,
    private val communityLocalDataSource: PostStore,
    request : VoteRequestValues
) : SimpleTask<PostVoteUseCase.VoteRequestValues, PostVoteUseCase.VoteResponseValue>(request) {

    override fun run(requestValues: VoteRequestValues) {
        val postId = requestValues.post.postId
        val postOldVote = requestValues.post.userVote
        val postVote = requestValues.vote
        val postScoreValueOld : Int? = requestValues.post.voteScore
        // Removes the old vote's contribution and adds the new one. For example, a score of 5 with
        // an old vote value of 1 and a new value of -1 gives 5 - 1 + (-1) = 3. A null score or a
        // null old vote counts as 0.
        val postScoreValueNew = (postScoreValueOld ?: 0) - (postOldVote?.value ?: 0) + postVote.value
        // update data store with local values
        communityLocalDataSource.setSort(postId, postVote, postScoreValueNew)
        // update backend with proper values
        val upVoteResult = postRepository.updateVote(postId, postVote)
        when (upVoteResult) {
            is MessageState.ErrorMessage -> {
                // restore the previous vote and score locally
                communityLocalDataSource.setSort(postId, postOldVote, postScoreValueOld)
                notifyError(upVoteResult.errorMsg)
            }
            MessageState.EmptyMessage -> {
                notifySuccess(VoteResponseValue(true))
            }
        }
    }

    data class VoteRequestValues(val post: Post, val vote: VoteDirection) : SimpleTask.SimpleRequestValues

    data class VoteResponseValue(val isSuccess : Boolean) : BaseTask.ResponseValues
}
