/*
 * Reducers that keep CommunityDetailsState's per-post votingStates map in step with vote progress
 * and error acknowledgements. Each takes the state and an action and returns a modified copy, or
 * the same state when the action does not concern it. The first writes an entry for a post as its
 * vote progresses. The second deletes an errored entry once its message has been handled.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common2.error.ErrorStateUtils
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.VoteAction
import com.calvinor.android.features.community.ui.details.action.VotingState

/*
 * Encapsulate all the reducers linked to the community.
 */

/**
 * A reducer that reflects the voting state for a post.
 */
val setFollowStateReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { state, action ->
    if (action is VoteAction) {
        // The vote's result sets the stored loading state: Empty maps to Loading (request in
        // flight), Failed to an ErrorState built from the error, and Ready to Idle.
        when (val voteState = action.action) {
            ResultState.Empty -> {
                val votingState = VotingState(action.postId, action.vote, SimpleLoadingState.Loading)
                // Adding a one-entry map replaces any earlier entry for the same post, so each
                // post keeps only its latest voting state.
                state.copy(votingStates = state.votingStates + mapOf(action.postId to votingState))
            }
            is ResultState.Failed -> {
                val votingState = VotingState(
                    action.postId,
                    action.vote,
                    SimpleLoadingState.ErrorState(ErrorStateUtils.fromError(voteState.error))
                )
                state.copy(votingStates = state.votingStates + mapOf(action.postId to votingState))
            }
            ResultState.Ready -> {
                val votingState = VotingState(action.postId, action.vote, SimpleLoadingState.Idle)
                state.copy(votingStates = state.votingStates + mapOf(action.postId to votingState))
            }
        }
    } else state
}

/**
 * A reducer that removes the keys linked to the error shown of a post.
 */
val removeFollowReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { state, action ->
    if (action is CommunityDetailsAction.OnErrorHandled) {
        // Only the first errored entry whose message equals the handled one is removed, so if two
        // posts failed with the same message, one stays until another OnErrorHandled arrives; with
        // no match the state is returned unchanged.
        state.votingStates.values.asSequence()
            .firstOrNull { it.state is SimpleLoadingState.ErrorState && it.state.errorMessage == action.errorMessage }
            ?.let { votingState ->
                state.copy(
                    votingStates = state.votingStates.toMutableMap()
                        .also { it.remove(votingState.postId) }
                        .toMap()
                )
            } ?: state
    } else state
}
