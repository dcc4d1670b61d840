/*
 * Four exclusive states for loading a comment: loading, empty, one CommentItem, or an
 * ErrorMessage.
 */
package com.calvinor.android.attachment.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.comment.model.CommentItem

/**
 * Because the class is sealed, a when over it can cover every case without an else branch.
 */
sealed class CommentState {
    object Loading : CommentState()
    object Empty : CommentState()
    data class Data(private val commentData: CommentItem) : CommentState()
    data class Error(val error: ErrorMessage) : CommentState()
}
