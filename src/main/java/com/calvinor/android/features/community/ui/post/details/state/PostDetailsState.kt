/*
 * Models the post details screen as one of four states: Loading, Error carrying a message, Empty,
 * or Data. Data bundles the load state of the community, the post and its comments with the
 * progress of each action on the post. It also keeps three maps of comment action states keyed by
 * String. Some flags are copied from the post and community when Data is built, and a set of
 * getters exposes them under other names. Two functions scan these states for anything still in
 * SimpleLoadingState.Loading.
 */
package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.ui.post.details.state2.CommentHidingState
import com.calvinor.android.features.community.ui.post.details.state2.CommentMarkAsRelevantState
import com.calvinor.android.features.community.ui.post.details.state2.LikingState
import com.calvinor.android.features.community.ui.post.details.state2.PostCopyState
import com.calvinor.android.features.community.ui.post.details.state2.PostVotingState

sealed class PostDetailsState {
    object Loading : PostDetailsState()

    data class Error(val error: ErrorMessage) : PostDetailsState()

    object Empty : PostDetailsState()

    /**
     * Nullable liking and voting states mean no such action state exists for the post. Each
     * comment map holds at most one state per String key.
     */
    data class Data(
        val areInteractionsBlocked: Boolean,
        val communityState: CommunityState,
        val postState: PostState,
        val postCopyState: PostCopyState,
        val postDeleteState: SimpleLoadingState,
        val postLikingState: LikingState?,
        val postPinState: SimpleLoadingState,
        val postTagsExpandedState: Boolean,
        val postTranslationState: TranslationState,
        val postVotingState: PostVotingState?,
        val postHasUrl: Boolean,
        val postIsPinned: Boolean,
        val commentsState: CommentsState,
        val commentLikingStates: Map<String, LikingState>,
        val commentHidingStates: Map<String, CommentHidingState>,
        val commentMarkAsRelevantStates: Map<String, CommentMarkAsRelevantState>,
        val owner: Owner,
        val canShowMentions: Boolean,
    ) : PostDetailsState() {

        /**
         * These are initializers, not getters, so they are read once per construction; a copy()
         * rebuilds them from the new postState.
         */
        val postCanBeDeleted: Boolean = postState.post.canBeDeleted
        val postCanBeEdited: Boolean = postState.post.canBeEdited

        /**
         * canPin is nullable; null is treated the same as false.
         */
        val communityCanPin: Boolean = communityState.community.canPin == true

        /** The flags under the names the fragment reads. */
        val isInteractionsBlocked: Boolean get() = areInteractionsBlocked
        val isPostTagsExpanded: Boolean get() = postTagsExpandedState
        val isPostDeletable: Boolean get() = postCanBeDeleted
        val isPostEditable: Boolean get() = postCanBeEdited
        val hasPostUrl: Boolean get() = postHasUrl
        val isPostPinned: Boolean get() = postIsPinned

        /**
         * True while one of these states is loading:
         * * [communityState]
         * * [postState]
         * * [commentsState]
         */
        fun isLoading(): Boolean {
            // An Idle commentsState counts as loading, and so does Content whose loadingState is
            // Loading. Any other comments state adds nothing, so the result then depends only on
            // the community and post loading states.
            return communityState.loadingState is SimpleLoadingState.Loading ||
                postState.loadingState is SimpleLoadingState.Loading ||
                (
                    commentsState is CommentsState.Idle ||
                        (
                            commentsState is CommentsState.Content &&
                                commentsState.loadingState is SimpleLoadingState.Loading
                            )
                    )
        }

        /**
         * Returns true if any of the seven action states is Loading. A null postLikingState or
         * postVotingState yields null through ?. and counts as not loading, as do empty comment
         * maps.
         */
        fun canPerformPostActions(): Boolean =
            postDeleteState is SimpleLoadingState.Loading ||
                postPinState is SimpleLoadingState.Loading ||
                postLikingState?.state is SimpleLoadingState.Loading ||
                postVotingState?.state is SimpleLoadingState.Loading ||
                commentLikingStates.any { it.value.state is SimpleLoadingState.Loading } ||
                commentHidingStates.any { it.value.state is SimpleLoadingState.Loading }
                || commentMarkAsRelevantStates.any { it.value.state is SimpleLoadingState.Loading }
    }
}
