/*
 * Defines the closed set of events for the post details screen. Actions that need no context are
 * singleton objects, while actions that do carry ids, flags or model objects as data-class fields.
 * Because the class is sealed, a Kotlin when over these events can be exhaustive without an else
 * branch, so adding a subtype makes each such when handle it. Every subtype also inherits
 * PostDetailsComponentBase.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.PostShare
import com.calvinor.android.features.community.post.VoteDirection
import java.util.Locale

sealed class PostDetailsUiEvent : PostDetailsComponentBase {
    /**
     * Carries both ids and the tag-expansion flag as plain values. As a data class, two Init
     * events with equal fields compare equal.
     */
    data class Init(
        val postId: String,
        val communityId: String,
        val forceExpandPostTags: Boolean,
    ) : PostDetailsUiEvent()

    /**
     * Events with no payload are objects, so each is one shared instance and compares equal only
     * to itself.
     */
    object OnMenuOpened : PostDetailsUiEvent()
    object OnCancelTapped : PostDetailsUiEvent()

    object OnSaveTapped : PostDetailsUiEvent()
    object OnCopyLinkTapped : PostDetailsUiEvent()
    object OnHideTapped : PostDetailsUiEvent()
    object OnBackTapped : PostDetailsUiEvent()
    object OnCloseTapped : PostDetailsUiEvent()

    object OnFilterTapped : PostDetailsUiEvent()
    object OnSortChanged : PostDetailsUiEvent()

    object OnRetryTapped : PostDetailsUiEvent()
    object OnRetryLoadTapped : PostDetailsUiEvent()
    object OnCommentsRetryTapped : PostDetailsUiEvent()

    object OnReloadRequested : PostDetailsUiEvent()
    object OnReportTapped : PostDetailsUiEvent()

    // content interactions
    data class OnPostImageTapped(val postId: String, val imageUrl: String) : PostDetailsUiEvent()
    data class OnCommentImageTapped(val commentId: String, val imageUrl: String) :
        PostDetailsUiEvent()
    data class OnCommunityTapped(val communityId: String) : PostDetailsUiEvent()
    data class OnUserTapped(val userId: String) : PostDetailsUiEvent()
    data class OnFileTapped(val file: LocalizedDocument.FileDocument) : PostDetailsUiEvent()
    data class OnSharedCommunitiesDisplayed(val postId: String) : PostDetailsUiEvent()
    data class OnDetailsDisplayed(val communityId: String, val postId: String) :
        PostDetailsUiEvent()
    data class OnLinkTapped(val link: String) : PostDetailsUiEvent()

    object OnLoadMore : PostDetailsUiEvent()
    object OnPullToRefresh : PostDetailsUiEvent()

    // comment interactions
    data class OnAddReplyTapped(
        val parentCommentId: String,
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val sharedCommunities: List<PostShare>,
    ) : PostDetailsUiEvent()
    /**
     * parentCommentId is nullable here, while OnAddReplyTapped requires one, so an edit event may
     * carry no parent comment.
     */
    data class OnEditCommentTapped(
        val commentId: String,
        val parentCommentId: String?,
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val sharedCommunities: List<PostShare>,
    ) : PostDetailsUiEvent()
    data class OnAddCommentTapped(
        val postId: String,
        val communityId: String,
        val instanceId: String,
        val sharedCommunities: List<PostShare>,
    ) : PostDetailsUiEvent()

    // post interactions
    data class RequestCopyPost(val post: Post) : PostDetailsUiEvent()
    /**
     * The pin, like, hide and relevant-mark events carry the wanted value as a Boolean field
     * rather than having no payload.
     */
    data class RequestPinPost(
        val postId: String,
        val communityId: String,
        val newPinState: Boolean,
    ) : PostDetailsUiEvent()
    object RequestRefresh : PostDetailsUiEvent()
    data class RequestDeletePost(val postId: String) : PostDetailsUiEvent()
    data class OnEditPostTapped(val postId: String) : PostDetailsUiEvent()
    data class OnSharePostTapped(val postId: String) : PostDetailsUiEvent()
    /**
     * Carries the whole Post and a java.util.Locale, so the target locale travels with the event.
     */
    data class RequestTranslatePost(val post: Post, val locale: Locale) : PostDetailsUiEvent()
    data class RequestLikePost(
        val communityId: String,
        val postId: String,
        val newLikeState: Boolean,
    ) : PostDetailsUiEvent()
    /**
     * Uses VoteDirection rather than a Boolean, unlike the like events, so the possible vote
     * states are whatever that type defines.
     */
    data class RequestVotePost(val post: Post, val newVoteState: VoteDirection) : PostDetailsUiEvent()

    // comment actions
    data class RequestHideComment(val commentId: String, val newHideState: Boolean) :
        PostDetailsUiEvent()
    data class RequestLikeComment(val commentId: String, val newLikeState: Boolean) :
        PostDetailsUiEvent()
    data class RequestMarkAsRelevantComment(
        val commentId: String,
        val newMarkAsRelevantState: Boolean,
    ) : PostDetailsUiEvent()
    object RequestRefreshComments : PostDetailsUiEvent()

    object RequestDismiss : PostDetailsUiEvent()
    object OnDismissed : PostDetailsUiEvent()

    /**
     * Carries the ErrorMessage being acknowledged, so the handled error can be matched by
     * equality.
     */
    data class OnErrorHandled(val errorMessage: ErrorMessage) : PostDetailsUiEvent()
}
