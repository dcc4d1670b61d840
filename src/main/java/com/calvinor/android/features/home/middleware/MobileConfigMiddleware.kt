/*
 * Reloads the mobile configuration from local storage when the home screen retries. After
 * forwarding the action, it ignores the action if a configuration load is already running.
 * Otherwise OnRetry sends HomeLoadResult.OnLoading through next and starts
 * fetchLocalMobileConfiguration. Its callback dispatches OnSucceed with the configuration or
 * OnFailed with the error.
 */
package com.calvinor.android.features.home.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.base.configuration.FetchMobileConfigurationUseCase
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeLoadResult
import com.calvinor.android.features.home.action.HomeState
import com.calvinor.android.usecase.BaseTask

class MobileConfigMiddleware(
    private val mobileConfigurationUseCase: MobileConfigurationRepository
) : (HomeEntryPoint, Store<HomeState, HomeEntryPoint>, (HomeEntryPoint) -> Unit) -> Unit {

    override fun invoke(
        action: HomeEntryPoint,
        store: Store<HomeState, HomeEntryPoint>,
        next: (HomeEntryPoint) -> Unit
    ) {
        next(action)
        // Prevents overlapping fetches. The check reads state after next, so it depends on
        // loadingMobileConfigurationState being Loading while a fetch runs.
        if (store.getCurrentState().loadingMobileConfigurationState is SimpleLoadingState.Loading) {
            return
        }
        when (action) {
            is HomeEvent.OnRetry -> {
                next(HomeLoadResult.OnLoading)
                mobileConfigurationUseCase.fetchLocalMobileConfiguration(createCallback(store))
            }
        }
    }

    private fun createCallback(
        store: Store<HomeState, HomeEntryPoint>
    ): BaseTask.Callback<FetchMobileConfigurationUseCase.ResponseValue, ErrorMessage> {
        return MobileConfigCallback(store)
    }

    private class MobileConfigCallback(private val store: Store<HomeState, HomeEntryPoint>) :
        BaseTask.Callback<FetchMobileConfigurationUseCase.ResponseValue, ErrorMessage> {
        override fun onSuccess(response: FetchMobileConfigurationUseCase.ResponseValue) {
            // Passes the configuration straight through; whether it is null decides if
            // HighlightFeatureMiddleware acts.
            store.dispatch(HomeLoadResult.OnSucceed(response.mobileConfiguration))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(HomeLoadResult.OnFailed(error))
        }
    }
}
