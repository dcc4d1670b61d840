/*
 * Tracks the like request status of each comment in CommunityDetailsState.commentLikingStates.
 * addTranslationReducer turns a LikeCommentAction's ResultState into a LikingState keyed by
 * comment id. removeTranslationReducer drops the entry whose error matches an OnErrorHandled
 * event. Both reducers return the incoming state unchanged for any other action, so either can be
 * applied to every action.
 */
@file:JvmName("TranslationReducers")

package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.LikeCommentAction
import com.calvinor.android.features.community.ui.post.details.state2.LikingState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent

object TranslationReducers {

val addTranslationReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState =
    { state, action ->
        when (action) {
            is LikeCommentAction -> {
                // The status follows the result: Empty means the request is in flight, so it maps
                // to Loading. Failed carries its error into ErrorState, and Ready settles back to
                // Idle.
                val likingState = when (val resultState = action.action) {
                    ResultState.Empty -> {
                        LikingState(action.commentId, action.newValue, SimpleLoadingState.Loading)
                    }
                    is ResultState.Failed -> {
                        LikingState(
                            action.commentId,
                            action.newValue,
                            SimpleLoadingState.ErrorState(ErrorMessage.fromError(resultState.error))
                        )
                    }
                    ResultState.Ready -> {
                        LikingState(action.commentId, action.newValue, SimpleLoadingState.Idle)
                    }
                }

                // Adding a pair to the map replaces any earlier entry with the same comment id, so
                // each comment keeps one entry: Loading then Ready for comment "c1" leaves only an
                // Idle entry for "c1".
                state.copy(commentLikingStates = state.commentLikingStates + (action.commentId to likingState))
            }
            else -> {
                state
            }
        }
    }

// Drops the liking state whose error has just been handled.
val removeTranslationReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState =
    { state, action ->
        when (action) {
            is PostDetailsUiEvent.OnErrorHandled -> {
                // Matching uses equality of the error messages, and find returns the first hit in
                // map order, so if two comments failed with equal messages, one event removes only
                // one of them.
                val likingState = state.commentLikingStates.values.find { it.state is SimpleLoadingState.ErrorState && (it.state as SimpleLoadingState.ErrorState).errorMessage == action.errorMessage }

                if (likingState != null) {
                    // The map is copied, the found entry is removed by its id, and the result is
                    // converted back to a read-only Map so the old state stays unchanged.
                    val updatedLikingStates = state.commentLikingStates.toMutableMap().apply {
                        remove(likingState.id)
                    }.toMap()

                    state.copy(
                        commentLikingStates = updatedLikingStates
                    )
                } else {
                    // When no liking error matches the handled message, the state is returned as
                    // it was.
                    state
                }
            }
            else -> {
                state
            }
        }
    }
}
