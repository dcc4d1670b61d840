/*
 * Records whether the news feature is refreshing; refresh updates for other feature modules, and
 * all other actions, leave the state unchanged.
 */
package com.calvinor.android.features.home.reducer

import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState

internal object ItemsReducer {

    val reducer: (HomeState, HomeEntryPoint) -> HomeState = { state, action ->
        var nextState = state

        if (action is HomeEvent.OnFeatureRefreshStateUpdated &&
            action.featureModule is FeatureModule.NewsModule
        ) {
            // The flag is copied exactly as reported, so it keeps its last value until another
            // news refresh update arrives.
            nextState = nextState.copy(
                refreshingNewsFeatureState = action.isRefreshing,
            )
        }

        nextState
    }
}
