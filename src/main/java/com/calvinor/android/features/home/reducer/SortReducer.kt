/*
 * On tab selection, stores the label of the highlighted feature as selectedTab and drops any
 * pending URL, so a URL received before the switch is not carried over to the new tab.
 */
package com.calvinor.android.features.home.reducer

import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState

internal object SortReducer {

    val reducer: (HomeState, HomeEntryPoint) -> HomeState = { state, action ->
        when (action) {
            is HomeEvent.OnTabSelected -> state.copy(
                selectedTab = action.highlightableFeature.label,
                // Clear any previously received URL.
                urlReceived = null,
            )
            else -> state
        }
    }
}
