package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.features.community.post.Post

/**
 * Actions for loading posts
 */
sealed class PostsLoadAction : PagingContract {
    /**
     * Started loading posts
     */
    object Started : PostsLoadAction()

    /**
     * Loading posts succeed
     */
    data class OnSucceed(val posts: List<Post>, val cursor: String?) : PostsLoadAction()

    /**
     * Loading posts failed
     */
    data class OnFailed(val message: String) : PostsLoadAction()

    /**
     * Resets the whole thing
     */
    object Reset : PostsLoadAction()
}
