/*
 * Holds two reducers over the mobile configuration loading state of ExploreState, exposed as
 * function values and backed by private objects. The main reducer moves that state through the
 * fetch lifecycle: OnReset sets Loading, OnStarted, OnStopped and OnSucceed set Idle, and OnFailed
 * stores the error. The highlight reducer clears a stored error only when that exact error is
 * reported as handled. Neither changes any other field.
 */
package com.calvinor.android.features.explore.reducer

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreEntryPoint
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.explore.di.MobileConfigurationResult

/**
 * Class containing the Reducers of [ExploreState].
 */
object ExploreReducers {

    /**
     * The reducer of the [ExploreState].
     */
    val mainReducer: (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState = MainReducer

    /**
     * Resets the mobile configuration error once it has been handled.
     */
    val highlightReducer: (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState = HighlightReducer

    private object HighlightReducer : (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState {

        override fun invoke(
            state: ExploreState,
            action: ExploreEntryPoint
        ): ExploreState {
            return when {
                // All three checks must hold. For example, if ErrorState holds message A,
                // OnErrorHandled carrying A resets the state to Idle. One carrying B, or any
                // OnErrorHandled while Loading, returns the state unchanged.
                action is ExploreAction.OnErrorHandled && state.refreshMobileConfigurationState is SimpleLoadingState.ErrorState && action.errorMessage == state.refreshMobileConfigurationState.errorMessage -> {
                    state.copy(refreshMobileConfigurationState = SimpleLoadingState.Idle)
                }
                else -> state
            }
        }
    }

    private object MainReducer : (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState {

        override fun invoke(
            state: ExploreState,
            action: ExploreEntryPoint
        ): ExploreState {
            // An action that matches no branch falls through, and the same state instance is
            // returned.
            var currentState = state
            when {
                action == MobileConfigurationResult.OnStarted -> {
                    currentState = currentState.copy(refreshMobileConfigurationState = SimpleLoadingState.Idle)
                }
                action == MobileConfigurationResult.OnReset -> {
                    currentState = currentState.copy(refreshMobileConfigurationState = SimpleLoadingState.Loading)
                }
                action == MobileConfigurationResult.OnStopped -> {
                    currentState = currentState.copy(refreshMobileConfigurationState = SimpleLoadingState.Idle)
                }
                // A successful fetch only returns the state to Idle; this reducer does not store
                // the fetched configurations.
                action is MobileConfigurationResult.OnSucceed -> {
                    currentState = currentState.copy(refreshMobileConfigurationState = SimpleLoadingState.Idle)
                }
                action is MobileConfigurationResult.OnFailed -> {
                    currentState = currentState.copy(refreshMobileConfigurationState = SimpleLoadingState.ErrorState(action.error))
                }
            }
            return currentState
        }
    }
}
