/*
 * Fetches the static navigation whenever the explore screen starts or stops, and turns the outcome
 * into result actions for the store. process forwards each action first. Then, unless a fetch is
 * already loading, it passes OnReset down the chain and asks the repository to fetch with a
 * callback from createCallback. The callback later dispatches, through the store, OnSucceed with
 * the navigation or OnFailed with the error message.
 */
package com.calvinor.android.features.explore.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreEntryPoint
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.explore.di.StaticNavigationResult
import com.calvinor.android.features.staticnavigation.domain.FetchStaticNavigationUseCase
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository
import com.calvinor.android.usecase.BaseTask

/**
 * Middleware fetching the static navigation.
 */
class StaticNavigationMiddleware(
    private val staticNavigationUseCase: StaticNavigationRepository
) : (ExploreEntryPoint, Store<ExploreState, ExploreEntryPoint>, (ExploreEntryPoint) -> Unit) -> Unit {

    private fun createCallback(store: Store<ExploreState, ExploreEntryPoint>) =
        object : BaseTask.Callback<FetchStaticNavigationUseCase.ResponseValue, ErrorMessage> {
        override fun onSuccess(response: FetchStaticNavigationUseCase.ResponseValue) {
            store.dispatch(StaticNavigationResult.OnSucceed(response.staticNavigation))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(StaticNavigationResult.OnFailed(error))
        }
    }

    fun process(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) {
        next(action)
        // Unlike the mobile configuration fetch, both OnStarted and OnStopped trigger a refresh.
        // Because OnReset sets Loading, a start or stop arriving during one fetch is skipped
        // instead of starting a second one.
        if (store.currentState().refreshStaticNavigationState !is SimpleLoadingState.Loading &&
            (action is ExploreAction.OnStopped || action is ExploreAction.OnStarted)
        ) {
            next(StaticNavigationResult.OnReset)

            staticNavigationUseCase.fetchStaticNavigation(createCallback(store))
        }
    }

    override fun invoke(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) = process(action, store, next)
}
