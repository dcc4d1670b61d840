/*
 * Describes what a check for newer posts found, as a State: idle, nothing new, new posts, or an
 * error.
 */
package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.Post

sealed class NewPostsResult : State {
    object Idle : NewPostsResult()

    object Empty : NewPostsResult()

    /**
     * newPagesCursor may be null, and shouldForceApply is only a flag carried here for whoever
     * handles the result.
     */
    data class HasNewPosts internal constructor(
        val newPostCount: Int,
        val newInitialPosts: List<Post>,
        val newPagesCursor: String?,
        val shouldForceApply: Boolean,
    ) : NewPostsResult()

    data class Error internal constructor(val error: ErrorMessage) : NewPostsResult()
}
