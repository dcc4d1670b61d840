/*
 * Task that passes the requested posts to a FeedItemStore's appendItems and then reports a single
 * SuccessResponse object; run itself never reports a failure.
 */
package com.calvinor.android.features.community.ui.feed.contracts

import com.calvinor.android.features.community.post.Post
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class SavePostsUseCase(
    requestValues: RequestValues,
    private val feedLocalDataSource: FeedItemStore
) : SimpleTask<SavePostsUseCase.RequestValues, SavePostsUseCase.SuccessResponse>(requestValues) {

    override fun run(requestValues: RequestValues) {
        // With DatabaseFeedDataSource as the store, these posts are written as the feed order from
        // position 0, in list order.
        feedLocalDataSource.appendItems(requestValues.posts)
        notifySuccess(SuccessResponse)
    }

    data class RequestValues(val posts: List<Post>) : SimpleTask.SimpleRequestValues
    object SuccessResponse : BaseTask.ResponseValues
}
