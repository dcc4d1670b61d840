/*
 * Starts a remote fetch of mobile configurations when the explore screen starts, and turns the
 * outcome into result actions for the store. process first passes every action down the chain.
 * Then, unless a fetch is already loading, it passes OnReset onward and gives the repository a
 * callback built by createCallback. The callback reports back through store.dispatch, so OnSucceed
 * or OnFailed reach the reducers later, after process has returned.
 */
package com.calvinor.android.features.explore.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.base.configuration.FetchMobileConfigurationsUseCase
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreEntryPoint
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.explore.di.MobileConfigurationResult
import com.calvinor.android.usecase.BaseTask

/**
 * Middleware fetching the mobile configurations.
 */
class MobileConfigurationMiddleware(
    private val mobileConfigurationUseCase: MobileConfigurationRepository
) : (ExploreEntryPoint, Store<ExploreState, ExploreEntryPoint>, (ExploreEntryPoint) -> Unit) -> Unit {

    /**
     * Each call builds a new callback bound to the given store, so the result goes to the store
     * that started the fetch.
     */
    private fun createCallback(store: Store<ExploreState, ExploreEntryPoint>) =
        object : BaseTask.Callback<FetchMobileConfigurationsUseCase.ResponseValue, ErrorMessage> {
        override fun onSuccess(response: FetchMobileConfigurationsUseCase.ResponseValue) {
            store.dispatch(MobileConfigurationResult.OnSucceed(response.mobileConfigurations))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(MobileConfigurationResult.OnFailed(error))
        }
    }

    fun process(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) {
        // The incoming action is passed on unchanged before the guard is checked, so it continues
        // whether or not a fetch starts.
        next(action)
        if (store.currentState().refreshMobileConfigurationState !is SimpleLoadingState.Loading &&
            action is ExploreAction.OnStarted
        ) {
            // OnReset moves the state to Loading before the fetch starts, so a second OnStarted
            // arriving during the fetch is skipped by the guard above.
            next(MobileConfigurationResult.OnReset)

            // The fetch only runs when the explore screen starts, not when it stops.
            mobileConfigurationUseCase.fetchRemoteMobileConfigurations(createCallback(store))
        }
    }

    override fun invoke(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) = process(action, store, next)
}
