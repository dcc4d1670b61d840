/*
 * Computes the home navigation level from back presses and sub-screen openings, and returns the
 * input state as it is for every other action. A back press moves one step per press, from
 * SecondScreen to OnNavigateUp to OnNavigateBack.
 */
package com.calvinor.android.features.home.reducer

import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeNavigation
import com.calvinor.android.features.home.action.HomeState

internal object DirectoryReducer {

    /**
     * Starts from the given state and replaces it only in the matching branches, so any other
     * action returns the same state instance.
     */
    val reducer: (HomeState, HomeEntryPoint) -> HomeState = { state, action ->
        var nextState = state
        if (action == HomeEvent.OnBack) {
            when (state.level) {
                HomeNavigation.OnNavigateBack -> {
                    // Already at the top level: the state is left unchanged.
                }
                HomeNavigation.OnNavigateUp -> {
                    // Example: from a SecondScreen level, the first press goes to OnNavigateUp and
                    // the second comes here to OnNavigateBack, where further presses change
                    // nothing.
                    nextState = state.copy(level = HomeNavigation.OnNavigateBack)
                }
                is HomeNavigation.SecondScreen -> {
                    nextState = state.copy(level = HomeNavigation.OnNavigateUp)
                }
            }
        } else if (action == HomeEvent.OnInit) {
            // The state is left unchanged on init.
        } else if (action is HomeEvent.OnFeatureSubScreenOpened) {
            // Sub-screens of other feature types leave the level as it was; the toolbar icon and
            // title are held inside the level, so a back press drops them along with it.
            if (action.featureModule == FeatureType.APP_DIRECTORIES) {
                nextState = state.copy(
                    level = HomeNavigation.SecondScreen(
                        feature = action.featureModule,
                        toolbarUpIcon = action.toolbarUpIcon,
                        toolbarTitle = action.toolbarTitle,
                    ),
                )
            }
        }
        nextState
    }
}
