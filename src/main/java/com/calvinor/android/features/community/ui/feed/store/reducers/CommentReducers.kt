/*
 * Tracks per-post vote progress in FeedState.votingStates. addCommentReducer writes an entry when
 * a vote starts, fails or succeeds. removeCommentReducer drops a failed entry once its error is
 * reported handled. Both take the current state and an action, and return either a copied state or
 * the incoming instance for actions they ignore.
 */
package com.calvinor.android.features.community.ui.feed.store.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.FeedVotingState
import com.calvinor.android.features.community.ui.feed.navigation.VoteAction

/**
 * Adding a pair to the map replaces any entry under the same postId, so each post keeps only its
 * latest attempt. That entry moves from Loading to either ErrorState or Idle, and each entry
 * carries the requested vote.
 */
internal val addCommentReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is VoteAction.OnVoteStarted -> {
            val votingState = FeedVotingState(
                postId = action.postId,
                newVoteState = action.vote,
                state = SimpleLoadingState.Loading
            )
            state.copy(
                votingStates = state.votingStates + (action.postId to votingState)
            )
        }
        is VoteAction.OnVoteFailed -> {
            val votingState = FeedVotingState(
                postId = action.postId,
                newVoteState = action.vote,
                state = SimpleLoadingState.ErrorState(ErrorMessage.fromText(action.errorMessage))
            )
            state.copy(
                votingStates = state.votingStates + (action.postId to votingState)
            )
        }
        is VoteAction.OnVoteSucceed -> {
            val votingState = FeedVotingState(
                postId = action.postId,
                newVoteState = action.vote,
                state = SimpleLoadingState.Idle
            )
            state.copy(
                votingStates = state.votingStates + (action.postId to votingState)
            )
        }
        else -> state
    }
}

internal val removeCommentReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is FeedEvent.ErrorHandled -> {
            // The match uses equality of the whole ErrorMessage, not just messageId. firstOrNull
            // stops at the first failed entry, so if two posts hold equal errors, only one is
            // cleared per ErrorHandled.
            val errorState = state
                .votingStates
                .values
                .asSequence()
                .firstOrNull { it.state is SimpleLoadingState.ErrorState && it.state.errorMessage == action.error }

            if (errorState != null) {
                // The map is copied before removal, so the previous state's map stays as it was.
                val newVotingStates = state.votingStates.toMutableMap()
                newVotingStates.remove(errorState.postId)
                state.copy(
                    votingStates = newVotingStates.toMap()
                )
            } else {
                state
            }
        }
        else -> state
    }
}
