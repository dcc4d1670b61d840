package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.PostShare
import com.calvinor.android.features.community.post.VoteDirection
import java.util.Locale

/**
 * Every event the post details screen can receive, as one closed set so a `when` over it can be
 * exhaustive. It also implements PostDetailsComponentBase.
 */
sealed class PostDetailsEvent2 : PostDetailsComponentBase {
    /**
     * First event for a screen; forceExpandPostTags makes the post's tags start expanded instead
     * of collapsed.
     */
    data class Init(
        val postId: String,
        val communityId: String,
        val forceExpandPostTags: Boolean,
    ) : PostDetailsEvent2()

    object OnMenuOpened : PostDetailsEvent2()
    object OnCancelTapped : PostDetailsEvent2()

    object OnSaveTapped : PostDetailsEvent2()
    object OnCopyLinkTapped : PostDetailsEvent2()
    object OnHideTapped : PostDetailsEvent2()
    object OnBackTapped : PostDetailsEvent2()
    object OnCloseTapped : PostDetailsEvent2()

    object OnFilterTapped : PostDetailsEvent2()
    object OnSortChanged : PostDetailsEvent2()

    object OnRetryTapped : PostDetailsEvent2()
    /**
     * A separate retry from OnRetryTapped and OnCommentsRetryTapped, so each failure can be
     * retried on its own.
     */
    object OnRetryLoadTapped : PostDetailsEvent2()
    object OnCommentsRetryTapped : PostDetailsEvent2()

    object OnReloadRequested : PostDetailsEvent2()
    object OnReportTapped : PostDetailsEvent2()

    // content interactions
    data class OnPostImageTapped(val postId: String, val imageUrl: String) : PostDetailsEvent2()
    data class OnCommentImageTapped(val commentId: String, val imageUrl: String) :
        PostDetailsEvent2()
    data class OnCommunityTapped(val communityId: String) : PostDetailsEvent2()
    data class OnUserTapped(val userId: String) : PostDetailsEvent2()
    data class OnFileTapped(val file: LocalizedDocument.FileDocument) : PostDetailsEvent2()
    data class OnSharedCommunitiesDisplayed(val postId: String) : PostDetailsEvent2()
    data class OnDetailsDisplayed(val communityId: String, val postId: String) :
        PostDetailsEvent2()
    data class OnLinkTapped(val link: String) : PostDetailsEvent2()

    object OnLoadMore : PostDetailsEvent2()
    object OnPullToRefresh : PostDetailsEvent2()

    // comment interactions
    data class OnAddReplyTapped(
        val parentCommentId: String,
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val sharedCommunities: List<PostShare>,
    ) : PostDetailsEvent2()
    /**
     * parentCommentId is null when the edited comment is top-level and set when it is a reply,
     * unlike OnAddReplyTapped where a parent is always given.
     */
    data class OnEditCommentTapped(
        val commentId: String,
        val parentCommentId: String?,
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val sharedCommunities: List<PostShare>,
    ) : PostDetailsEvent2()
    data class OnAddCommentTapped(
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val sharedCommunities: List<PostShare>,
    ) : PostDetailsEvent2()

    // post interactions
    data class RequestCopyPost(val post: Post) : PostDetailsEvent2()
    /**
     * newPinState is the state being requested, not the current one: true pins, false unpins.
     */
    data class RequestPinPost(
        val postId: String,
        val communityId: String,
        val newPinState: Boolean,
    ) : PostDetailsEvent2()
    object RequestRefresh : PostDetailsEvent2()
    data class RequestDeletePost(val postId: String) : PostDetailsEvent2()
    data class OnEditPostTapped(val postId: String) : PostDetailsEvent2()
    data class OnSharePostTapped(val postId: String) : PostDetailsEvent2()
    /**
     * locale is the target language for the translation of this post.
     */
    data class RequestTranslatePost(val post: Post, val locale: Locale) : PostDetailsEvent2()
    data class RequestLikePost(
        val communityId: String,
        val postId: String,
        val newLikeState: Boolean,
    ) : PostDetailsEvent2()
    /**
     * Carries the whole Post with the wanted vote direction rather than only ids.
     */
    data class RequestVotePost(val post: Post, val newVoteState: VoteDirection) : PostDetailsEvent2()

    // comment actions
    data class RequestHideComment(val commentId: String, val newHideState: Boolean) :
        PostDetailsEvent2()
    data class RequestLikeComment(val commentId: String, val newLikeState: Boolean) :
        PostDetailsEvent2()
    data class RequestMarkAsRelevantComment(
        val commentId: String,
        val newMarkAsRelevantState: Boolean,
    ) : PostDetailsEvent2()
    object RequestRefreshComments : PostDetailsEvent2()

    /**
     * RequestDismiss asks for the screen to close, while OnDismissed reports that it has closed.
     */
    object RequestDismiss : PostDetailsEvent2()
    object OnDismissed : PostDetailsEvent2()

    /**
     * Sent once an error has been shown, so that same ErrorMessage can be cleared.
     */
    data class OnErrorHandled(val errorMessage: ErrorMessage) : PostDetailsEvent2()
}
