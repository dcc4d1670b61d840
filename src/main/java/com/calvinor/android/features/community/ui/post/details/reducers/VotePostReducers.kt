/*
 * Tracks the hide request status of each comment in CommunityDetailsState.commentHidingStates.
 * addVoteReducer maps a HideCommentAction's ResultState to a CommentHidingState keyed by comment
 * id. removeVoteReducer deletes the entry whose error equals the one in an OnErrorHandled event.
 * Any other action passes through both reducers untouched, which lets them run on every action.
 */
@file:JvmName("VotePostReducers")

package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommentHidingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.HideCommentAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent

object VotePostReducers {

val addVoteReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState =
    { state, action ->
        when (action) {
            is HideCommentAction -> {
                // Empty becomes Loading while the hide request runs, Failed wraps its error in
                // ErrorState, and Ready returns to Idle; newValue is stored alongside in every
                // case.
                val commentHidingState = when (val resultState = action.action) {
                    ResultState.Empty -> {
                        CommentHidingState(action.commentId, action.newValue, SimpleLoadingState.Loading)
                    }
                    is ResultState.Failed -> {
                        CommentHidingState(
                            action.commentId,
                            action.newValue,
                            SimpleLoadingState.ErrorState(ErrorMessage.fromError(resultState.error))
                        )
                    }
                    ResultState.Ready -> {
                        CommentHidingState(action.commentId, action.newValue, SimpleLoadingState.Idle)
                    }
                }

                // The map plus operator overwrites an existing entry for the same comment id, so
                // repeated actions for one comment keep only the latest status.
                state.copy(commentHidingStates = state.commentHidingStates + (action.commentId to commentHidingState))
            }
            else -> {
                state
            }
        }
    }

// Drops the hiding state whose error has just been handled.
val removeVoteReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState =
    { state, action ->
        when (action) {
            is PostDetailsUiEvent.OnErrorHandled -> {
                // The first hiding state in ErrorState whose message equals the handled one is
                // chosen; equal messages on several comments are cleared one event at a time.
                val commentHidingState = state.commentHidingStates.values.find { it.state is SimpleLoadingState.ErrorState && (it.state as SimpleLoadingState.ErrorState).errorMessage == action.errorMessage }

                if (commentHidingState != null) {
                    val updatedCommentHidingStates = state.commentHidingStates.toMutableMap().apply {
                        // Removes by commentId, the same key that addVoteReducer writes under.
                        remove(commentHidingState.commentId)
                    }.toMap()

                    state.copy(
                        commentHidingStates = updatedCommentHidingStates
                    )
                } else {
                    // When no hiding error matches, nothing changes.
                    state
                }
            }
            else -> {
                state
            }
        }
    }
}
