/*
 * Maps the outcome of a community access request onto requestAccessState and clears a shown error
 * once the matching error is reported as handled.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.RequestCommunityAccessAction

/**
 * The inner when has no else branch, so it covers every ResultState case: Empty becomes Loading,
 * Ready becomes Idle, and Failed wraps its error text through ErrorMessage.fromText.
 */
val resultReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is RequestCommunityAccessAction -> when (val newState = action.loadingAction) {
            is ResultState.Empty -> state.copy(requestAccessState = SimpleLoadingState.Loading)
            is ResultState.Ready -> state.copy(requestAccessState = SimpleLoadingState.Idle)
            is ResultState.Failed -> state.copy(requestAccessState = SimpleLoadingState.ErrorState(ErrorMessage.fromText(newState.error)))
        }
        is CommunityDetailsAction.OnErrorHandled -> when (state.requestAccessState) {
            is SimpleLoadingState.ErrorState -> if (action.errorMessage == state.requestAccessState.errorMessage) {
                // The error is cleared only when the handled message equals the stored one, so
                // acknowledging an older or different message keeps the current error visible.
                state.copy(requestAccessState = SimpleLoadingState.Idle)
            } else {
                state
            }
            else -> state
        }
        else -> state
    }
}
