/*
 * Maps FollowCommunityAction results onto followingState and clears a following error once it has
 * been handled, the same pattern used for communityState. Empty becomes Loading, Ready becomes
 * Idle, and Failed becomes an ErrorState with the error text. Other actions return the state
 * unchanged.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.FollowCommunityAction
import com.calvinor.android.features.community.ui.details.action.PagingContract

val replyStatusReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { oldState, action ->
    when {
        action is FollowCommunityAction -> {
            val followingState = when (val loadingStatus = action.loadingAction) {
                ResultState.Empty -> SimpleLoadingState.Loading
                ResultState.Ready -> SimpleLoadingState.Idle
                is ResultState.Failed -> SimpleLoadingState.ErrorState(ErrorMessage.fromText(loadingStatus.error))
            }

            oldState.copy(followingState = followingState)
        }

        // A mismatched message, or a followingState that is not an ErrorState, falls through to
        // the else branch and keeps the current state.
        action is CommunityDetailsAction.OnErrorHandled &&
                oldState.followingState is SimpleLoadingState.ErrorState &&
                action.errorMessage == (oldState.followingState as SimpleLoadingState.ErrorState).errorMessage -> {
            oldState.copy(followingState = SimpleLoadingState.Idle)
        }
        else -> oldState
    }
}
