/*
 * Mirrors the mobile configuration reducers for the static navigation loading state of
 * ExploreState: a main reducer tracks the fetch lifecycle and a second one clears a handled error.
 * OnReset sets refreshStaticNavigationState to Loading, which the navigation middleware checks
 * before starting another fetch. OnStarted, OnStopped and OnSucceed return it to Idle, and
 * OnFailed stores the error message. Only that one field is ever changed.
 */
package com.calvinor.android.features.explore.reducer

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreEntryPoint
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.explore.di.StaticNavigationResult

/**
 * Class containing the Reducers of [ExploreState].
 */
object NavigationReducers {
    /**
     * The reducer of the [ExploreState].
     */
    val mainReducer: (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState = NavigationMainReducer

    /**
     * Resets the static navigation error once it has been handled.
     */
    val highlightReducer: (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState = NavigationHighlightReducer

    private object NavigationHighlightReducer : (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState {

        override fun invoke(
            state: ExploreState,
            action: ExploreEntryPoint
        ): ExploreState {
            return when {
                // The error is cleared only if OnErrorHandled carries the same message as the
                // stored error. For example, with stored error A, handling B leaves it in
                // ErrorState until A itself is reported handled.
                action is ExploreAction.OnErrorHandled && state.refreshStaticNavigationState is SimpleLoadingState.ErrorState && action.errorMessage == state.refreshStaticNavigationState.errorMessage -> {
                    state.copy(refreshStaticNavigationState = SimpleLoadingState.Idle)
                }
                else -> state
            }
        }
    }

    private object NavigationMainReducer : (
        ExploreState,
        ExploreEntryPoint
    ) -> ExploreState {

        override fun invoke(
            state: ExploreState,
            action: ExploreEntryPoint
        ): ExploreState {
            var currentState = state
            when {
                action == StaticNavigationResult.OnStarted -> {
                    currentState = currentState.copy(refreshStaticNavigationState = SimpleLoadingState.Idle)
                }
                action == StaticNavigationResult.OnReset -> {
                    currentState = currentState.copy(refreshStaticNavigationState = SimpleLoadingState.Loading)
                }
                action == StaticNavigationResult.OnStopped -> {
                    currentState = currentState.copy(refreshStaticNavigationState = SimpleLoadingState.Idle)
                }
                // This branch does not keep the navigation from the success result. It only ends
                // Loading, so a later start or stop can fetch again.
                action is StaticNavigationResult.OnSucceed -> {
                    currentState = currentState.copy(refreshStaticNavigationState = SimpleLoadingState.Idle)
                }
                action is StaticNavigationResult.OnFailed -> {
                    currentState = currentState.copy(refreshStaticNavigationState = SimpleLoadingState.ErrorState(action.error))
                }
            }
            return currentState
        }
    }
}
