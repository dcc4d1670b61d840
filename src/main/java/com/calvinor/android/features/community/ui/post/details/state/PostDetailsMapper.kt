/*
 * Turns the store's CommunityDetailsState and the cached owner, community, post and comments into
 * the single PostDetailsAction the screen should act on. PostDetailsMapper.map forwards to
 * toPostDetailsAction, which switches on state.postLevel. Most levels become their matching
 * navigation or intent action. Dismiss, and the fallbacks of the gallery and share levels, become
 * a Details action built by toPostDetailsState. That function yields full Data through toDataState
 * when both community and post are cached, and otherwise Empty, Error or Loading from the load
 * states. toDataState merges the cached models with per-feature states and fills in defaults for
 * liking, voting, translation and comments.
 */
package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.comment.model.CommentItem
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.images.allImagesAsUrls
import com.calvinor.android.features.community.images.imagesWithImagesAsFiles
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.LikingState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction as UiAction
import com.calvinor.android.features.community.ui.post.details.state2.PostTranslationState
import com.calvinor.android.features.community.ui.post.details.state2.PostVotingState
import com.calvinor.android.util.LanguageProvider
import kotlin.math.max

/**
 * Map the [PostDetailsState.Data] from the model [CommunityDetailsState].
 */
fun toDataState(
    state: CommunityDetailsState,
    cachedOwner: Owner,
    cachedCommunity: Community,
    cachedPost: Post,
    comments: List<CommentItem>?,
    languageProvider: LanguageProvider
) : PostDetailsState.Data {
    val areInteractionsBlocked = state.areInteractionsBlocked
    val communityState =  CommunityState(
        cachedCommunity,
        state.communityState
    )
    val postState = PostState(cachedPost, state.postState)
    val postCopyState = state.postCopyState
    val postDeleteState = state.postDeleteState
    val postLikingState = when {
        // Only posts with likes enabled carry a liking state, and when none is stored yet one is
        // built from the cached like flag with an idle load.
        !cachedPost.areLikesEnabled() -> null
        else -> state.postLikingState ?: LikingState(
            cachedPost.postId,
            cachedPost.isLiked,
            SimpleLoadingState.Idle
        )
    }
    val postPinState = state.postPinState
    val postTagsExpanded = state.postTagsExpandedState
    // Branch order matters: the owner's translation flag and a loading post hide the control
    // before the translation state is looked at. In the Idle case the first of the provider's
    // locales is offered as the target language.
    val translationState = when {
        !cachedOwner.hasEndUserTranslation -> TranslationState.Hidden
        state.postState is SimpleLoadingState.Loading -> TranslationState.Hidden
        state.postTranslationState is PostTranslationState.Idle ->
            TranslationState.Idle(languageProvider.getLocales().first())
        state.postTranslationState is PostTranslationState.Loading ->
            TranslationState.Loading(state.postTranslationState.locale)
        state.postTranslationState is PostTranslationState.Error ->
            TranslationState.Error(state.postTranslationState.locale, state.postTranslationState.errorMessage)
        state.postTranslationState is PostTranslationState.Success -> when {
            // A Success whose isSuccess is false shows nothing translated and goes back to Idle,
            // offering the translation's own language again.
            state.postTranslationState.isSuccess -> TranslationState.Displayed(state.postTranslationState.postTranslation)
            else -> TranslationState.Idle(state.postTranslationState.postTranslation.language)
        }
        else -> TranslationState.Hidden
    }
    // Non-votable posts get no voting state. Otherwise a stored voting state wins; if there is
    // none, one is built from the cached userVote with an idle load. It stays null when the user
    // has not voted.
    val postVotingState = when {
        !cachedPost.isVotable() -> null
        else -> {
            val userVote = cachedPost.userVote
            when {
                state.postVotingState != null -> state.postVotingState
                userVote != null -> PostVotingState(
                    cachedPost.postId,
                    userVote,
                    SimpleLoadingState.Idle
                )
                else -> null
            }
        }
    }
    // The URL counts as present only when it resolves to text for the current languages.
    val hasUrl = cachedPost.url?.resolve(languageProvider) != null
    // The pinned flag comes from the share marked as origin, and is false when the post has no
    // shares or none is the origin.
    val isOriginPinned = cachedPost.shares.firstOrNull { it.isOrigin }?.isPinned ?: false
    // A null list means comments are not loaded yet, so the load state alone decides: Loading
    // shows Idle, an error shows Failure, and Idle shows Empty. A non-empty list is shown as
    // Content together with the current load state, and an empty list shows Empty whatever the
    // load state is.
    val commentsState = when {
        comments == null -> when (state.commentsState) {
            is SimpleLoadingState.Loading -> CommentsState.Idle
            is SimpleLoadingState.ErrorState -> CommentsState.Failure(state.commentsState.errorMessage)
            is SimpleLoadingState.Idle -> CommentsState.Empty
        }
        comments.isNotEmpty() -> CommentsState.Content(comments, state.commentsState)
        else -> CommentsState.Empty
    }
    val commentsLikingStates = state.commentLikingStates
    val commentsHidingStates = state.commentHidingStates
    val commentsMarkAsRelevantStates = state.commentMarkAsRelevantStates
    val hasUserDirectoryV2 = cachedOwner.hasUserDirectoryV2
    val owner = cachedOwner
    // Arguments are positional, so their order must match the Data constructor's parameters; note
    // that owner comes before hasUserDirectoryV2.
    return PostDetailsState.Data(
        areInteractionsBlocked,
        communityState,
        postState,
        postCopyState,
        postDeleteState,
        postLikingState,
        postPinState,
        postTagsExpanded,
        translationState,
        postVotingState,
        hasUrl,
        isOriginPinned,
        commentsState,
        commentsLikingStates,
        commentsHidingStates,
        commentsMarkAsRelevantStates,
        owner,
        hasUserDirectoryV2
    )
}

/**
 * Builds the details screen state. Cached models take priority over load states; only when the
 * community or the post is missing does the load state pick a placeholder.
 */
private fun toPostDetailsState(
    state: CommunityDetailsState,
    cachedOwner: Owner,
    cachedCommunity: Community?,
    cachedPost: Post?,
    comments: List<CommentItem>?,
    languageProvider: LanguageProvider
): PostDetailsState {
    return when {
        // With both community and post cached, Data is shown even while a reload or error is
        // pending.
        cachedCommunity != null && cachedPost != null ->
            toDataState(state, cachedOwner, cachedCommunity, cachedPost, comments, languageProvider)
        state.postState == SimpleLoadingState.Loading -> PostDetailsState.Empty
        state.postState is SimpleLoadingState.ErrorState -> PostDetailsState.Error(state.postState.errorMessage)
        // With the post idle and uncached, the community load decides. For example, post Idle and
        // community ErrorState gives Error with the community's message, while both Idle gives
        // Loading.
        state.postState == SimpleLoadingState.Idle -> when(state.communityState) {
            SimpleLoadingState.Loading -> PostDetailsState.Empty
            is SimpleLoadingState.ErrorState -> PostDetailsState.Error(state.communityState.errorMessage)
            SimpleLoadingState.Idle -> PostDetailsState.Loading
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * The screen's mapper as the view model calls it: the action to show for the store's state.
 */
object PostDetailsMapper {
    /**
     * Entry point for the view model; it adds nothing beyond forwarding every argument unchanged.
     */
    fun map(
        state: CommunityDetailsState,
        owner: Owner,
        community: Community?,
        post: Post?,
        comments: List<CommentItem>?,
        languageProvider: LanguageProvider
    ): PostDetailsAction = toPostDetailsAction(state, owner, community, post, comments, languageProvider)
}

/**
 * Map the [PostDetailsAction] from the model [CommunityDetailsState].
 */
fun toPostDetailsAction(
    state: CommunityDetailsState,
    cachedOwner: Owner,
    cachedCommunity: Community?,
    cachedPost: Post?,
    comments: List<CommentItem>?,
    languageProvider: LanguageProvider
) : PostDetailsAction {
    // Each postLevel variant maps to exactly one action. The gallery, comment gallery and Close
    // variants fall back to Details when the data they need is not available.
    return when (state.postLevel) {
        is UiAction.AddComment -> PostDetailsAction.AddComment(
            state.postLevel.postId,
            state.postLevel.communityId,
            state.postLevel.instanceId,
            state.postLevel.communitiesShareCount
        )
        is UiAction.AddReply -> PostDetailsAction.AddReply(
            state.postLevel.parentCommentId,
            state.postLevel.postId,
            state.postLevel.communityId,
            state.postLevel.instanceId,
            state.postLevel.communitiesShareCount
        )
        is UiAction.Community -> PostDetailsAction.Community(
            state.postLevel.communityId
        )
        // Dismiss returns to the plain details screen.
        UiAction.Dismiss -> PostDetailsAction.Details(toPostDetailsState(
                state,
                cachedOwner,
                cachedCommunity,
                cachedPost,
                comments,
                languageProvider
        ))
        is UiAction.EditComment -> PostDetailsAction.EditComment(
            state.postLevel.commentId,
            state.postLevel.parentCommentId,
            state.postLevel.postId,
            state.postLevel.communityId,
            state.postLevel.instanceId,
            state.postLevel.communitiesShareCount
        )
        is UiAction.EditPost -> PostDetailsAction.EditPost(
            state.postLevel.postId,
            state.postLevel.communityId
        )
        is UiAction.File -> PostDetailsAction.File(
            state.postLevel.file
        )
        is UiAction.Finished -> PostDetailsAction.Finished(
            state.postLevel.fromUp
        )
        is UiAction.PostImageGallery -> when {
            // Without a cached post there are no image URLs to show, so the details state is shown
            // instead.
            cachedPost == null -> PostDetailsAction.Details(toPostDetailsState(
                state,
                cachedOwner,
                cachedCommunity,
                cachedPost,
                comments,
                languageProvider
            ))
            else -> {
                val imageUrls = cachedPost.allImagesAsUrls(languageProvider)
                // indexOf gives -1 when the tapped URL is not in the list, and max clamps that to
                // the first image. For example, with URLs [a, b, c], tapping b opens at 1, and an
                // unknown URL opens at 0.
                val position = max(imageUrls.indexOf(state.postLevel.imageUrl), 0)
                PostDetailsAction.ImageGallery(position, imageUrls)
            }
        }
        is UiAction.CommentImageGallery -> {
            // The comment is null both when comments are not loaded and when no loaded comment has
            // the requested id.
            val comment = comments?.firstOrNull { it.id == state.postLevel.commentId }
            when {
                comment == null -> PostDetailsAction.Details(toPostDetailsState(
                    state,
                    cachedOwner,
                    cachedCommunity,
                    cachedPost,
                    comments,
                    languageProvider
                ))
                else -> {
                    // Images without a document file for the current language are dropped, so the
                    // gallery position indexes this filtered list rather than the comment's full
                    // image list.
                    val imageUrls = comment.imagesWithImagesAsFiles(languageProvider)
                        .mapNotNull { it.findDocumentFileForLanguage(languageProvider)?.displayUrl }
                    val position = max(imageUrls.indexOf(state.postLevel.imageUrl), 0)
                    PostDetailsAction.ImageGallery(position, imageUrls)
                }
            }

        }
        is UiAction.Link -> PostDetailsAction.Link(
            state.postLevel.link
        )
        UiAction.Close -> {
            // Sharing needs a resolved URL. When the post is not cached or its URL
            // resolves to null, the screen falls back to the details state and nothing is shared.
            when (val sharedText = if (cachedPost != null) cachedPost.url?.resolve(languageProvider) else null) {
                null -> PostDetailsAction.Details(toPostDetailsState(
                    state,
                    cachedOwner,
                    cachedCommunity,
                    cachedPost,
                    comments,
                    languageProvider
                ))
                else -> {
                    // cachedPost is non-null here, because sharedText is non-null only when
                    // cachedPost was non-null.
                    val titleText = cachedPost!!.title?.resolve(languageProvider)
                    val excerptText = cachedPost.excerpt?.resolve(languageProvider)
                    // The title takes priority over the excerpt for the share subject. Blank values are
                    // skipped, and an empty string is used when neither has text.
                    val subject = when {
                        !titleText.isNullOrBlank() -> titleText
                        !excerptText.isNullOrBlank() -> excerptText
                        else -> ""
                    }
                    // For example, a blank title and the excerpt "Hello" give the subject "Hello",
                    // with the resolved URL as the shared text.
                    PostDetailsAction.NativeSharer(sharedText, subject)
                }
            }
        }
        // Retry opens the list of communities the post is shared to, built from the cached post's
        // shares.
        UiAction.Retry -> PostDetailsAction.SharedCommunities(toPostSharesState(cachedPost))
        is UiAction.User -> PostDetailsAction.User(
            state.postLevel.userId,
            cachedOwner.organization.id
        )
    }
}

// Shares of the post, or an empty state when the post is not loaded
private fun toPostSharesState(cachedPost: Post?): PostSharesState {
    return when {
        // The shares list is handed over as it is, so an empty list still yields Data rather than
        // Empty.
        cachedPost != null -> PostSharesState.Data(cachedPost.shares)
        else -> PostSharesState.Empty
    }
}
