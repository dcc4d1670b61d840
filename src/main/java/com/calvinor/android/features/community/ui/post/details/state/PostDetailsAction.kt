package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.features.attachment.model.LocalizedDocument

/**
 * Every state change and navigation request on the post details screen is one of these cases, so a
 * `when` over this sealed class must handle each subclass and fails to compile when a new one is
 * added without a branch.
 */
sealed class PostDetailsAction {

    /**
     * Ends the details screen. fromUp is true when the exit came from the up navigation rather
     * than another route, so handlers can tell the two apart.
     */
    data class Finished(val fromUp: Boolean) : PostDetailsAction()

    /**
     * Post details have been loaded
     */
    data class Details(val state: PostDetailsState) : PostDetailsAction()

    /**
     * Post sharing communities have been loaded
     */
    data class SharedCommunities(val state: PostSharesState) : PostDetailsAction()

    /**
     * User intent to open a file
     */
    data class File(val file: LocalizedDocument.FileDocument) : PostDetailsAction()

    /**
     * User intent to open an external link
     */
    data class Link(val link: String) : PostDetailsAction()

    /**
     * User intent to open a user profile
     */
    data class User(val userId: String, val organizationId: String) : PostDetailsAction()

    /**
     * User intent to open the gallery
     *
     * @param imagePosition position of the image to show in imageUrls
     */
    data class ImageGallery(val imagePosition: Int, val imageUrls: List<String>) : PostDetailsAction()

    /**
     * User intent to open a community
     */
    data class Community(val communityId: String) : PostDetailsAction()

    /**
     * User intent to open the share intent of the system
     */
    data class NativeSharer(val sharedText: String, val previewText: String) : PostDetailsAction()

    /**
     * User intent to edit a post
     */
    data class EditPost(val postId: String, val communityId: String) : PostDetailsAction()

    /**
     * User intent to create a comment on a post
     */
    data class AddComment(
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val communitiesShareCount: Int,
    ) : PostDetailsAction()

    /**
     * User intent to edit a comment on a post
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
     * User intent to reply to a comment on a post
     */
    data class AddReply(
        val parentCommentId: String,
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val communitiesShareCount: Int,
    ) : PostDetailsAction()
}
