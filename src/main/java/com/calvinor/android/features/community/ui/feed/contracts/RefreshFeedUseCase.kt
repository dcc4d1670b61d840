/*
 * Reloads the first remote page and stores it. Reports whether it differs from the previously
 * stored first page and how many new posts come before the old first post. Remote errors are
 * passed on as the error message.
 */
package com.calvinor.android.features.community.ui.feed.contracts

import com.calvinor.android.features.community.post.Post
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class RefreshFeedUseCase(
    requestValues: RefreshFeedUseCase.RequestValues,
    private val feedLocalDataSource: FeedItemStore,
    private val feedRemoteDataSource: FeedPageSource
) : SimpleTask<RefreshFeedUseCase.RequestValues, RefreshFeedUseCase.ResponseValue>(requestValues) {

    override fun run(requestValues: RequestValues) {
        val page = feedRemoteDataSource.loadPageByIndex(requestValues.pageSize)
        if (page is FeedResult.Success) {
            // This snapshot is taken before setItems so the comparison sees the old stored page,
            // capped at pageSize items.
            val originalFirstPage = feedLocalDataSource.getPage(requestValues.pageSize)
                .take(requestValues.pageSize)
            feedLocalDataSource.setItems(page.posts)

            // Any change in size or in the order of post ids counts as an update.
            val indexHasUpdates = page.posts.size != originalFirstPage.size ||
                page.posts.map(Post::postId) != originalFirstPage.map(Post::postId)
            val newPostsCount =
                if (indexHasUpdates) {
                    // When nothing was stored before, every post in the new page counts as new.
                    if (originalFirstPage.isEmpty()) {
                        page.posts.size
                    } else {
                        // The new count is the position of the old first post in the new page; for
                        // example, old ids A,B,C and new ids X,Y,A give 2. If the old first post
                        // is gone, indexOfFirst yields -1.
                        val originalFirst = originalFirstPage.first()
                        originalFirst.postId.let { originalFirstId ->
                            page.posts.indexOfFirst { newPost ->
                                newPost.postId == originalFirstId
                            }
                        } ?: -1
                    }
                } else {
                    0
                }

            notifySuccess(
                ResponseValue(
                    newFirstPage = page.posts,
                    indexHasUpdates = indexHasUpdates,
                    newPostsCount = newPostsCount,
                    cursor = page.cursor
                )
            )
        } else if (page is FeedResult.Error) {
            notifyError(page.error)
        }
    }

    data class RequestValues(
        val pageSize: Int
    ) : SimpleTask.SimpleRequestValues

    data class ResponseValue(
        val newFirstPage: List<Post>,
        val indexHasUpdates: Boolean,
        val newPostsCount: Int,
        val cursor: String?
    ) : BaseTask.ResponseValues
}
