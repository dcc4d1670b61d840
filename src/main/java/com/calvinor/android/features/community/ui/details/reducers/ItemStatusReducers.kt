/*
 * Tracks each post's like request in likingStates, keyed by postId. addItemReducer turns each
 * LikeAction's ResultState into a LikingState that also keeps newValue. removeItemReducer deletes
 * one entry once its error has been handled, so a failed like stays in the map until the matching
 * OnErrorHandled arrives. Both reducers return the state unchanged for any other action.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.LikeAction
import com.calvinor.android.features.community.ui.details.action.LikingState
import com.calvinor.android.features.community.ui.details.action.PagingContract

/**
 * Records the loading state of a like request for each post
 * */
val addItemReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { thisState, action ->
    when {
        action is LikeAction -> {
            val likingState =
                when (val state = action.action) {
                    // Empty maps to Loading, Ready maps to Idle, and Failed maps to an ErrorState
                    // built from its error text. Each case keeps the action's postId and newValue.
                    ResultState.Empty -> LikingState(action.postId, action.newValue, SimpleLoadingState.Loading)
                    is ResultState.Failed -> {
                        LikingState(
                            action.postId,
                            action.newValue,
                            SimpleLoadingState.ErrorState(ErrorMessage.fromText(state.error))
                        )
                    }
                    ResultState.Ready -> LikingState(
                        action.postId,
                        action.newValue,
                        SimpleLoadingState.Idle
                    )
                }
            // Map plus replaces any earlier entry for the same postId, so each post holds only its
            // latest state. Finished likes stay in the map as Idle entries instead of being
            // removed.
            thisState.copy(
                likingStates = thisState.likingStates + mapOf(action.postId to likingState)
            )
        }
        else -> thisState
    }
}

/**
 * Drops the liking state whose error has been handled
 * */
val removeItemReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { thisState, action ->
    when {
        action is CommunityDetailsAction.OnErrorHandled -> {
            // Only the first entry whose ErrorState message equals the handled one is removed. If
            // two posts failed with the same text, a second OnErrorHandled is needed to clear the
            // other. When nothing matches, the state is returned untouched.
            thisState.likingStates.values.asSequence().firstOrNull {
                val state = it.state
                (state is SimpleLoadingState.ErrorState && state.errorMessage == action.errorMessage)
            }?.let {
                // The entry is removed from a copy made by toMutableMap, so the old state's
                // likingStates is left as it was.
                thisState.copy(
                    likingStates = thisState.likingStates.toMutableMap().apply { remove(it.postId) }.toMap()
                )
            } ?: thisState
        }

        else -> thisState
    }
}
