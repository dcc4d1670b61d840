/*
 * Stores the URL from OnNewUrlReceived in urlReceived and returns the state unchanged for every
 * other action; SortReducer sets it back to null when a tab is selected.
 */
package com.calvinor.android.features.home.reducer

import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState

internal object SelectionReducer {

    val reducer: (HomeState, HomeEntryPoint) -> HomeState = { state, action ->
        when (action) {
            is HomeEvent.OnNewUrlReceived -> state.copy(urlReceived = action.url)
            else -> state
        }
    }
}
