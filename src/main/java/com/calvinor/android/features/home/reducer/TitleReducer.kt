/*
 * Tracks loading of the default tab and picks selectedTab from the result without replacing a tab
 * that is already selected. A loaded default applies only when no tab is set yet, and when there
 * is no default, the label of the first main module is used instead.
 */
package com.calvinor.android.features.home.reducer

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.home.action.DefaultTabAction
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeState

internal object TitleReducer {

    val reducer: (HomeState, HomeEntryPoint) -> HomeState = { state, action ->
        var nextState = state

        if (action == DefaultTabAction.Loading) {
            nextState = state.copy(loadingSelectedTabState = SimpleLoadingState.Loading)
        } else if (action == DefaultTabAction.NoDefaultTab) {
            // This reads mobileConfiguration, so it yields a tab only after a configuration with
            // at least one main module has been stored; otherwise selectedTab stays null.
            nextState = state.copy(
                loadingSelectedTabState = SimpleLoadingState.Idle,
                // If no tab is selected yet, select the first main module.
                selectedTab = state.selectedTab
                    ?: state.mobileConfiguration?.mainModules?.firstOrNull()?.feature?.label,
            )
        } else if (action is DefaultTabAction.OnSucceed) {
            // Example: if a tab was already chosen through OnTabSelected, OnSucceed with a
            // different tab only switches the loading state to Idle.
            nextState = state.copy(
                loadingSelectedTabState = SimpleLoadingState.Idle,
                // If no tab is selected yet, select the default tab.
                selectedTab = state.selectedTab ?: action.selectedTab,
            )
        } else if (action is DefaultTabAction.OnFailed) {
            // selectedTab is left as it was on failure, so a tab chosen earlier is still there
            // after the error.
            nextState = state.copy(
                loadingSelectedTabState = SimpleLoadingState.ErrorState(errorMessage = action.error),
            )
        }
        nextState
    }
}
