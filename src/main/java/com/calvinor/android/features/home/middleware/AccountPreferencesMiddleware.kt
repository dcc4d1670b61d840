/*
 * Loads the saved default tab when the home screen resumes or retries. Each action first passes on
 * through next. Then, unless the state shows a tab load already running, OnResume or OnRetry sends
 * DefaultTabAction.Loading and asks the repository for the tab. The callback dispatches the
 * outcome back to the store.
 */
package com.calvinor.android.features.home.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.home.action.DefaultTabAction
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState
import com.calvinor.android.features.home.tabstate.LoadSelectedTabTask
import com.calvinor.android.features.home.tabstate.TabPreferenceRepository
import com.calvinor.android.usecase.BaseTask

class AccountPreferencesMiddleware(
    private val accountPreferencesUseCase: TabPreferenceRepository
) : (HomeEntryPoint, Store<HomeState, HomeEntryPoint>, (HomeEntryPoint) -> Unit) -> Unit {

    override fun invoke(
        action: HomeEntryPoint,
        store: Store<HomeState, HomeEntryPoint>,
        next: (HomeEntryPoint) -> Unit
    ) {
        // Runs first, so the state read below reflects whatever the rest of the chain did with
        // this action.
        next(action)
        // Skips a second request while one is in flight, for example an OnRetry that arrives
        // during a load started by OnResume.
        if (store.getCurrentState().loadingSelectedTabState is SimpleLoadingState.Loading) {
            return
        }
        when (action) {
            is HomeEvent.OnResume, is HomeEvent.OnRetry -> {
                // Goes to next rather than store.dispatch and is sent before the request, so the
                // loading state is set before the result is handled.
                next(DefaultTabAction.Loading)
                accountPreferencesUseCase.loadSelectedTab(createCallback(store))
            }
        }
    }

    private fun createCallback(
        store: Store<HomeState, HomeEntryPoint>
    ): BaseTask.Callback<LoadSelectedTabTask.ResponseValue, ErrorMessage> {
        return AccountPreferencesCallback(store)
    }

    private class AccountPreferencesCallback(private val store: Store<HomeState, HomeEntryPoint>) :
        BaseTask.Callback<LoadSelectedTabTask.ResponseValue, ErrorMessage> {
        override fun onSuccess(response: LoadSelectedTabTask.ResponseValue) {
            val result = response.selectedTab
            // A null tab means nothing is saved, so it is reported as NoDefaultTab rather than as
            // a failure.
            if (result != null) {
                store.dispatch(DefaultTabAction.OnSucceed(result))
            } else {
                store.dispatch(DefaultTabAction.NoDefaultTab)
            }
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(DefaultTabAction.OnFailed(error))
        }
    }
}
