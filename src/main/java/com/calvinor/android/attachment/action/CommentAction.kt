package com.calvinor.android.attachment.action

import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument

/** Actions the composer screen dispatches to the comment store. */
sealed class CommentAction : GeneratedComponent {
    data class CreateComment(
        val commentableItemId: String,
        val instanceId: String,
        val parentCommentId: String?,
        val savedComment: SaveCommentData? = null
    ) : CommentAction()

    data class EditComment(
        val commentableItemId: String,
        val instanceId: String,
        val parentCommentId: String?,
        val commentId: String,
        val savedComment: SaveCommentData? = null
    ) : CommentAction()

    /** Files picked for the comment, uploaded by the store. */
    data class AddFiles(val files: List<FileDocument>) : CommentAction()

    /** Images picked for the comment, uploaded by the store. */
    data class AddImages(val images: List<FileDocument>) : CommentAction()

    /** A link typed in the composer, resolved by the store. */
    data class AddLink(val url: String) : CommentAction()

    /** Sends the comment being written to the server. */
    object Publish : CommentAction()

    data class RemoveFile(val file: FileDocument) : CommentAction()
    data class RemoveImage(val image: FileDocument) : CommentAction()
    data class RemoveMentionedUser(val userId: String) : CommentAction()
    object ResetComposer : CommentAction()
    object DismissComposer : CommentAction()
}
