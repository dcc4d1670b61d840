/*
 * Tracks loading of the mobile configuration: OnLoading marks it Loading, OnSucceed returns it to
 * Idle and stores the best configuration, and OnFailed records the error message.
 */
package com.calvinor.android.features.home.reducer

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeLoadResult
import com.calvinor.android.features.home.action.HomeState

object LoadStateReducer {

    val reducer: (HomeState, HomeEntryPoint) -> HomeState = { state, action ->
        var nextState = state
        if (action == HomeLoadResult.OnLoading) {
            nextState = nextState.copy(loadingMobileConfigurationState = SimpleLoadingState.Loading)
        } else if (action is HomeLoadResult.OnSucceed) {
            // Idle serves as the finished state here, so the stored mobileConfiguration is what
            // shows that loading completed.
            nextState = nextState.copy(
                loadingMobileConfigurationState = SimpleLoadingState.Idle,
                mobileConfiguration = action.bestMobileConfiguration,
            )
        } else if (action is HomeLoadResult.OnFailed) {
            // mobileConfiguration is not touched on failure, so a configuration from an earlier
            // success stays in state alongside the error.
            nextState = nextState.copy(
                loadingMobileConfigurationState = SimpleLoadingState.ErrorState(errorMessage = action.error),
            )
        }
        nextState
    }
}
