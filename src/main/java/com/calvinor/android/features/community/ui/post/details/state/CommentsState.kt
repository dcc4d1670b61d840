package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.comment.model.CommentItem
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState

/**
 * Represent the comments for a Post.
 */
sealed class CommentsState {

    /**
     * The comments have not been initialized.
     */
    object Idle : CommentsState()

    /**
     * The comments are empty.
     */
    object Empty : CommentsState()

    /**
     * An error occurred while fetching the comments.
     */
    data class Failure(val error: ErrorMessage) : CommentsState()

    /**
     * The comments are present and can be displayed.
     */
    data class Content(val comments: List<CommentItem>, val loadingState: SimpleLoadingState) : CommentsState()
}
