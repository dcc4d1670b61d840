/*
 * Moves the post-details screen's single postLevel value between modes in response to UI events,
 * with one reducer function per group of events. Each reducer is a pure (state, event) to state
 * function that changes only postLevel, through copy. Dismiss acts as the resting value: most
 * reducers open one mode from Dismiss on one event and return to Dismiss on a second event only
 * while that mode is current. Two reducers instead step Retry to Dismiss to Finished, and one
 * toggles Dismiss and Retry. Each UI event class is tested in just one reducer here, so passing an
 * event through every reducer in turn applies at most one transition.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.AddComment
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.AddReply
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.Close
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.CommentImageGallery
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.EditComment
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.EditPost
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.Finished
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.Retry
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.Dismiss
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.Community
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.File
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.Link
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.User
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction.PostImageGallery
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnAddCommentTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnAddReplyTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnBackTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnCommentImageTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnCommunityTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnCopyLinkTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnDismissed
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnEditCommentTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnEditPostTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnFileTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnFilterTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnHideTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnLinkTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnLoadMore
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnPostImageTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnPullToRefresh
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnReloadRequested
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnReportTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnRetryLoadTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnRetryTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnSaveTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnSharePostTapped
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnSharedCommunitiesDisplayed
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnSortChanged
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent.OnUserTapped

/**
 * Holds only function-typed vals and no mutable fields, so the reducers can be shared and called
 * from anywhere.
 */
object PostDetailsReducers {

// Each reducer returns the state unchanged when the action does not apply to the current field.

val contentHiddenReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    if (!state.areInteractionsBlocked && action is OnRetryTapped) {
        // Each OnRetryTapped moves one step along Retry, then Dismiss, then Finished(fromUp =
        // false). For example, from Retry, two taps give Dismiss and then Finished, and a third
        // tap leaves Finished unchanged.
        when (state.postLevel) {
            is Finished -> state
            // Dismiss and Retry are matched by equality, while Finished is matched by type because
            // it carries the fromUp flag.
            Dismiss -> state.copy(postLevel = Finished(fromUp = false))
            Retry -> state.copy(postLevel = Dismiss)
            else -> state
        }
    } else {
        // While areInteractionsBlocked is true, even OnRetryTapped is ignored, whatever postLevel
        // holds.
        state
    }
}

/**
 * Runs the same Retry, Dismiss, Finished sequence as contentHiddenReducer, but is driven by
 * OnReloadRequested and is also gated by areInteractionsBlocked.
 */
val contentVisibleReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    if (!state.areInteractionsBlocked && action is OnReloadRequested) {
        when (state.postLevel) {
            is Finished -> state
            // fromUp = true here and false in contentHiddenReducer, so Finished records which of
            // the two events completed the sequence.
            Dismiss -> state.copy(postLevel = Finished(fromUp = true))
            Retry -> state.copy(postLevel = Dismiss)
            else -> state
        }
    } else {
        state
    }
}

/**
 * Not gated by areInteractionsBlocked. A pull from Dismiss enters Retry, and from there either
 * OnSharedCommunitiesDisplayed or one OnRetryTapped or OnReloadRequested returns to Dismiss.
 */
val loadingToggleReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnPullToRefresh ->
            if (state.postLevel == Dismiss) state.copy(postLevel = Retry) else state
        is OnSharedCommunitiesDisplayed ->
            if (state.postLevel == Retry) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * Opens File only from Dismiss, so a tap while another mode is open is dropped. OnBackTapped
 * clears only File: while Link is open, it leaves state as is.
 */
val selectionReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnFileTapped ->
            if (state.postLevel == Dismiss) state.copy(postLevel = File(file = action.file)) else state
        is OnBackTapped ->
            if (state.postLevel is File) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * Link holds the tapped link. OnDismissed returns to Dismiss only from Link and is ignored in
 * every other mode.
 */
val itemSelectedReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnLinkTapped ->
            if (state.postLevel == Dismiss) state.copy(postLevel = Link(link = action.link)) else state
        is OnDismissed ->
            if (state.postLevel is Link) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * User stores the tapped userId. OnReportTapped closes only a User mode back to Dismiss.
 */
val errorStateReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnUserTapped ->
            if (state.postLevel == Dismiss) state.copy(postLevel = User(userId = action.userId)) else state
        is OnReportTapped ->
            if (state.postLevel is User) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * Handles two modes that share one closing event: OnCopyLinkTapped returns to Dismiss from either
 * gallery and does nothing otherwise.
 */
val resultReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnPostImageTapped ->
            if (state.postLevel == Dismiss) {
                // Both postId and imageUrl come from the event, not from state.
                state.copy(postLevel = PostImageGallery(postId = action.postId, imageUrl = action.imageUrl))
            } else {
                state
            }
        is OnCommentImageTapped ->
            if (state.postLevel == Dismiss) {
                // The comment gallery is keyed by commentId instead of postId. It can open only
                // when no other mode, including the post gallery, is open.
                state.copy(postLevel = CommentImageGallery(commentId = action.commentId, imageUrl = action.imageUrl))
            } else {
                state
            }
        is OnCopyLinkTapped ->
            when (state.postLevel) {
                is PostImageGallery -> state.copy(postLevel = Dismiss)
                is CommentImageGallery -> state.copy(postLevel = Dismiss)
                else -> state
            }
        else -> state
    }
}

/**
 * Community takes its id from the event. OnSaveTapped closes only this mode.
 */
val singleItemReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnCommunityTapped ->
            if (state.postLevel == Dismiss) state.copy(postLevel = Community(communityId = action.communityId)) else state
        is OnSaveTapped ->
            if (state.postLevel is Community) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * Unlike the other open transitions, EditPost takes its communityId from state rather than from
 * the event.
 */
val submitReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnEditPostTapped ->
            if (state.postLevel == Dismiss) {
                // The !! throws when state.community is null or its communityId is null, so
                // OnEditPostTapped must arrive in Dismiss only after community is set.
                state.copy(
                    postLevel = EditPost(
                        postId = action.postId,
                        communityId = state.community?.communityId!!
                    )
                )
            } else {
                // In any mode other than Dismiss, the event is dropped before state.community is
                // read, so the !! cannot throw on this path.
                state
            }
        is OnRetryLoadTapped ->
            if (state.postLevel is EditPost) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * AddComment opens from Dismiss, and OnLoadMore returns to Dismiss only while AddComment is open.
 */
val contentLoadedReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnAddCommentTapped ->
            if (state.postLevel == Dismiss) {
                // Only the size of the event's sharedCommunities is kept, not the list itself. For
                // example, three shared communities give communitiesShareCount = 3, and an empty
                // list gives 0.
                state.copy(
                    postLevel = AddComment(
                        postId = action.postId,
                        communityId = action.communityId,
                        instanceId = action.instanceId,
                        communitiesShareCount = action.sharedCommunities.size
                    )
                )
            } else {
                state
            }
        is OnLoadMore ->
            if (state.postLevel is AddComment) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * EditComment carries both commentId and parentCommentId along with the post, community and
 * instance ids. OnSortChanged closes only this mode.
 */
val listLoadedReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnEditCommentTapped ->
            if (state.postLevel == Dismiss) {
                // communitiesShareCount is again the size of sharedCommunities, so later reads of
                // postLevel see the count as it was when the tap happened.
                state.copy(
                    postLevel = EditComment(
                        commentId = action.commentId,
                        parentCommentId = action.parentCommentId,
                        postId = action.postId,
                        communityId = action.communityId,
                        instanceId = action.instanceId,
                        communitiesShareCount = action.sharedCommunities.size
                    )
                )
            } else {
                state
            }
        is OnSortChanged ->
            if (state.postLevel is EditComment) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * AddReply copies parentCommentId but no commentId, unlike EditComment. OnFilterTapped returns to
 * Dismiss only from AddReply.
 */
val dataLoadedReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnAddReplyTapped ->
            if (state.postLevel == Dismiss) {
                // All five fields come from the event, so a reply does not depend on
                // state.community being loaded.
                state.copy(
                    postLevel = AddReply(
                        parentCommentId = action.parentCommentId,
                        postId = action.postId,
                        communityId = action.communityId,
                        instanceId = action.instanceId,
                        communitiesShareCount = action.sharedCommunities.size
                    )
                )
            } else {
                state
            }
        is OnFilterTapped ->
            if (state.postLevel is AddReply) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}

/**
 * Close carries no data, so the mode is matched by type when leaving. OnHideTapped while any other
 * mode is open leaves state unchanged.
 */
val resetReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is OnSharePostTapped ->
            if (state.postLevel == Dismiss) state.copy(postLevel = Close) else state
        is OnHideTapped ->
            if (state.postLevel is Close) state.copy(postLevel = Dismiss) else state
        else -> state
    }
}
}
