package com.calvinor.android.features.community.ui.feed.contracts

import androidx.lifecycle.LiveData
import com.calvinor.android.features.community.interactor.LocalizedMarkdownRenderer
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler
import androidx.lifecycle.map

/**
 * Couples the local item store with the remote page source; each operation runs as a task on the
 * given TaskHandler.
 */
class FeedRepository(
    private val feedLocalDataSource: FeedItemStore,
    private val feedRemoteDataSource: FeedPageSource,
    private val markdown: LocalizedMarkdownRenderer,
    private val taskHandler: TaskHandler
) {

    /**
     * Runs [SavePostsUseCase] on the local storage.
     */
    fun fetchFeed(
        request: SavePostsUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<SavePostsUseCase.SuccessResponse>?
    ) {
        taskHandler.execute(
            SavePostsUseCase(
                requestValues = request,
                feedLocalDataSource = feedLocalDataSource
            ),
            callback
        )
    }

    /**
     * Retrieves all cached posts. You need to call [refreshFeed] or [loadPage] appropriately to
     * update the list of posts.
     */
    fun observePosts(): LiveData<List<Post>> {
        // Each post is mutated in place to render its markdown every time the cached list emits,
        // before it reaches observers.
        return feedLocalDataSource.observeItems().map { posts ->
            posts.map { post ->
                post.apply {
                    initRendered(markdown)
                }
            }
        }
    }

    /**
     * Loads the next page of results.
     */
    fun loadPage(
        request: LoadPageUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<LoadPageUseCase.ResponseValue>
    ) = LoadPageUseCase(
        requestValues = request,
        feedLocalDataSource = feedLocalDataSource,
        feedRemoteDataSource = feedRemoteDataSource
    ).apply {
        // The use case is returned after being submitted, so the caller holds a handle to the
        // running task.
        taskHandler.execute(this, callback)
    }

    /**
     * Fetches the most recent items from the remote source and updates the local storage.
     */
    fun refreshFeed(
        request: RefreshFeedUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<RefreshFeedUseCase.ResponseValue>
    ) = taskHandler.execute(
        RefreshFeedUseCase(
            requestValues = request,
            feedLocalDataSource = feedLocalDataSource,
            feedRemoteDataSource = feedRemoteDataSource
        ),
        callback
    )
}
