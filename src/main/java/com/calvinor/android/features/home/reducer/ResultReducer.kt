/*
 * Maps every OwnerAction onto refreshOwnerState and leaves the state unchanged for any other
 * action.
 */
package com.calvinor.android.features.home.reducer

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeState
import com.calvinor.android.features.home.action.OwnerAction

object ResultReducer {

    val reducer: (HomeState, HomeEntryPoint) -> HomeState = { state, action ->
        var nextState = state
        if (action is OwnerAction) {
            nextState = state.copy(
                refreshOwnerState = when (action) {
                    // Reset and OnSucceed both yield Idle, so refreshOwnerState alone does not
                    // show which one happened, and OnSucceed carries nothing else into the state.
                    OwnerAction.Reset -> SimpleLoadingState.Idle
                    OwnerAction.Loading -> SimpleLoadingState.Loading
                    is OwnerAction.OnSucceed -> SimpleLoadingState.Idle
                    is OwnerAction.OnFailed -> SimpleLoadingState.ErrorState(errorMessage = action.error)
                },
            )
        }
        nextState
    }
}
