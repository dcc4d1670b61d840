package com.calvinor.android.attachment.action

/** Whether the composer writes a new comment or edits the comment with [EditMode.commentId]. */
sealed class CommentMode {
    object CreateMode : CommentMode()
    data class EditMode(val commentId: String) : CommentMode()
}
