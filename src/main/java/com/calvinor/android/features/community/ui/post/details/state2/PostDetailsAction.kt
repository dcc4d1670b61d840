package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.features.attachment.model.LocalizedDocument

/**
 * Actions emitted by the post details screen.
 */
sealed class PostDetailsAction {

    /**
     * Action for when the screen is finished.
     *
     * @param fromUp Whether the screen was finished through the up navigation.
     */
    data class Finished(
        val fromUp: Boolean,
    ) : PostDetailsAction()

    /**
     * Kept separate from Close and Finished so each can be handled differently. It carries no
     * data, so it is one shared instance and every Dismiss compares equal, like Close.
     */
    object Dismiss : PostDetailsAction()

    /**
     * It holds no post or community ID, so the handler must already know which post to reload. As
     * an object, a second Retry is equal to the first, which matters if equal consecutive actions
     * get dropped.
     */
    object Retry : PostDetailsAction()

    /** Action for opening the given file. */
    data class File(val file: LocalizedDocument.FileDocument) : PostDetailsAction()

    /** Action for opening the given link. */
    data class Link(val link: String) : PostDetailsAction()

    /** Action for opening the profile of the given user. */
    data class User(val userId: String) : PostDetailsAction()

    /**
     * Action for when the post image is clicked.
     *
     * @param postId ID of the post being opened.
     * @param imageUrl URL of the image that was clicked.
     */
    data class PostImageGallery(
        val postId: String,
        val imageUrl: String,
    ) : PostDetailsAction()

    /**
     * Action for when the comment image is clicked.
     *
     * @param commentId ID of the comment being opened.
     * @param imageUrl URL of the image that was clicked.
     */
    data class CommentImageGallery(
        val commentId: String,
        val imageUrl: String,
    ) : PostDetailsAction()

    /** Action for opening the given community. */
    data class Community(
        val communityId: String,
    ) : PostDetailsAction()

    /**
     * Unlike Finished, this carries no fromUp flag, so a handler cannot tell from the action alone
     * how the close was triggered. As an object it is one shared instance, so every Close compares
     * equal to every other; a consumer that drops repeated equal values would also drop a second
     * Close emitted in a row.
     */
    object Close : PostDetailsAction()

    /** Action for when the post editing action has been selected. */
    data class EditPost(
        val postId: String,
        val communityId: String,
    ) : PostDetailsAction()

    /**
     * Action for "creating a comment" has been triggered.
     */
    data class AddComment(
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val communitiesShareCount: Int,
    ) : PostDetailsAction()

    /**
     * Action for "editing a comment" has been triggered.
     *
     * @param commentId ID of the comment to edit.
     * @param parentCommentId The id of the parent comment, or null if the comment does not have a parent comment.
     * @param postId ID of the comment's post.
     * @param communityId ID of the post's community.
     * @param instanceId ID of the post's instance.
     * @param communitiesShareCount The number of communities the post is shared with.
     */
    data class EditComment(
        val commentId: String,
        val parentCommentId: String?,
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val communitiesShareCount: Int,
    ) : PostDetailsAction()

    /**
     * Action for "creating a reply" has been triggered.
     *
     * @param parentCommentId The ID of the parent comment the user is replying to.
     * @param postId ID of the comment's post.
     * @param communityId ID of the post's community.
     * @param instanceId ID of the post's instance.
     * @param communitiesShareCount The number of communities the post is shared with.
     */
    data class AddReply(
        val parentCommentId: String,
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val communitiesShareCount: Int,
    ) : PostDetailsAction()
}
