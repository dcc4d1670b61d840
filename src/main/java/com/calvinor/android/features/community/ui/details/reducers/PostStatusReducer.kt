/*
 * Maps RefreshCommunityAction results onto communityState and clears a community error once it has
 * been handled. Empty becomes Loading, Ready becomes Idle, and Failed becomes an ErrorState
 * carrying the error text. Any other action leaves the state as it was.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.RefreshCommunityAction

val postStatusReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { oldState, action ->
    when {
        action is RefreshCommunityAction -> {
            val status = when (val status = action.action) {
                ResultState.Empty -> SimpleLoadingState.Loading
                ResultState.Ready -> SimpleLoadingState.Idle
                is ResultState.Failed -> SimpleLoadingState.ErrorState(ErrorMessage.fromText(status.error))
            }
            oldState.copy(communityState = status)
        }
        // The reset applies only when communityState is an ErrorState whose message equals the
        // handled one, so handling a different error keeps this one visible. One OnErrorHandled
        // can also clear the same message in initialState or followingState.
        action is CommunityDetailsAction.OnErrorHandled &&
                oldState.communityState is SimpleLoadingState.ErrorState &&
                action.errorMessage == (oldState.communityState as SimpleLoadingState.ErrorState).errorMessage -> {
            oldState.copy(communityState = SimpleLoadingState.Idle)
        }
        else -> oldState
    }
}
