/*
 * Immutable snapshot of everything the post-details store tracks, with one value per operation so
 * that loading, copy, delete, like, pin, translation and voting each progress on their own.
 * Per-comment operations sit in maps keyed by a String, so a comment with no entry has nothing
 * recorded. Nullable fields carry no value until set, and the store starts them as null.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class CommunityDetailsState(
    val community: PostDetailsQuery?,
    val postLevel: PostDetailsAction,
    val areInteractionsBlocked: Boolean,
    val communityState: SimpleLoadingState,
    val postState: SimpleLoadingState,
    val postCopyState: PostCopyState,
    val postDeleteState: SimpleLoadingState,
    val postLikingState: LikingState?,
    val postPinState: SimpleLoadingState,
    val postTagsExpandedState: Boolean,
    val postTranslationState: PostTranslationState,
    val postVotingState: PostVotingState?,
    val commentsState: SimpleLoadingState,
    val commentLikingStates: Map<String, LikingState>,
    val commentHidingStates: Map<String, CommentHidingState>,
    val commentMarkAsRelevantStates: Map<String, CommentMarkAsRelevantState>
) : State {

    /**
     * Replaces the data class's default single-line form with a labelled block that prints one
     * field per line.
     */
    override fun toString(): String {
        // trimMargin drops each line's leading whitespace up to and including the first '|', and
        // removes the blank first and last lines, so the output carries no source indentation.
        return """
            |CommunityDetailsState [
            |  postLevel: $postLevel
            |  areInteractionsBlocked: $areInteractionsBlocked
            |  communityState: $communityState
            |  postState: $postState
            |  postCopyState: $postCopyState
            |  postDeleteState: $postDeleteState
            |  postLikingState: $postLikingState
            |  postPinState: $postPinState
            |  postTagsExpandedState: $postTagsExpandedState
            |  postVotingState: $postVotingState
            |  commentsState: $commentsState
            |  commentLikingStates: $commentLikingStates
            |  commentHidingStates: $commentHidingStates
            |  commentMarkAsRelevantStates: $commentMarkAsRelevantStates
            |]
        """.trimMargin()
    }
}
