/*
 * Saves the currently selected home tab whenever OnStart passes through. The action is forwarded
 * first, and the tab is then read from the store's current state. The saved value is therefore
 * whatever selectedTab holds after the chain has handled OnStart.
 */
package com.calvinor.android.features.home.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState
import com.calvinor.android.features.home.tabstate.SaveSelectedTabTask
import com.calvinor.android.features.home.tabstate.TabPreferenceRepository

class AccountPreferencesSaveMiddleware(
    private val accountPreferencesUseCase: TabPreferenceRepository
) : (HomeEntryPoint, Store<HomeState, HomeEntryPoint>, (HomeEntryPoint) -> Unit) -> Unit {

    override fun invoke(
        action: HomeEntryPoint,
        store: Store<HomeState, HomeEntryPoint>,
        next: (HomeEntryPoint) -> Unit
    ) {
        next(action)
        when (action) {
            is HomeEvent.OnStart -> {
                // No callback is passed, so nothing is dispatched back about whether the save
                // worked.
                accountPreferencesUseCase.saveSelectedTab(
                    SaveSelectedTabTask.RequestValues(
                        store.getCurrentState().selectedTab
                    )
                )
            }
        }
    }
}
