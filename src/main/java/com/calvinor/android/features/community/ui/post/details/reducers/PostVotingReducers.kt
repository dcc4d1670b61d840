/*
 * Keeps the single post-vote status in CommunityDetailsState in step with VotePostAction results.
 * It clears that status once its error has been handled. Both reducers return the state unchanged
 * for any other action, so they can be applied to every action in turn.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostVotingState
import com.calvinor.android.features.community.ui.post.details.state2.VotePostAction

object PostVotingReducers {

/**
 * Each VotePostAction replaces postVotingState wholesale with its post id and vote. Empty becomes
 * Loading, Failed becomes ErrorState with the error text wrapped in ErrorMessage, and Ready
 * becomes Idle.
 */
val statusReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is VotePostAction -> {
            when (val currentVoteServerState = action.action) {
                ResultState.Empty -> state.copy(
                    postVotingState = PostVotingState(
                        postId = action.postId,
                        newVoteState = action.vote,
                        state = SimpleLoadingState.Loading
                    )
                )
                is ResultState.Failed -> state.copy(
                    postVotingState = PostVotingState(
                        postId = action.postId,
                        newVoteState = action.vote,
                        state = SimpleLoadingState.ErrorState(errorMessage = ErrorMessage.fromText(currentVoteServerState.error))
                    )
                )
                // Only one vote status is held, so an action for another post overwrites the
                // earlier entry.
                ResultState.Ready -> state.copy(
                    postVotingState = PostVotingState(
                        postId = action.postId,
                        newVoteState = action.vote,
                        state = SimpleLoadingState.Idle
                    )
                )
            }
        }
        else -> state
    }
}

val resetReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState = { state, action ->
    when (action) {
        is PostDetailsUiEvent.OnErrorHandled -> {
            // The status is cleared only when the stored error equals the handled one. For
            // example, handling error E leaves it in place while the vote state holds a different
            // error or is Loading.
            if (state.postVotingState != null && state.postVotingState.state is SimpleLoadingState.ErrorState && state.postVotingState.state.errorMessage == action.errorMessage) {
                state.copy(
                    postVotingState = null
                )
            } else {
                state
            }
        }
        else -> state
    }
}
}
