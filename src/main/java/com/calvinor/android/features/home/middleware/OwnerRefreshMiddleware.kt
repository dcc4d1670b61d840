/*
 * Calls resetWorkers on the authentication repository for every OnRetry, after forwarding the
 * action. Unlike OwnerMiddleware it has no loading check, so it runs even while an owner fetch is
 * in progress.
 */
package com.calvinor.android.features.home.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState

class OwnerRefreshMiddleware(
    private val ownerUseCase: AuthenticationRepository
) : (HomeEntryPoint, Store<HomeState, HomeEntryPoint>, (HomeEntryPoint) -> Unit) -> Unit {

    override fun invoke(
        action: HomeEntryPoint,
        store: Store<HomeState, HomeEntryPoint>,
        next: (HomeEntryPoint) -> Unit
    ) {
        next(action)
        when (action) {
            is HomeEvent.OnRetry -> {
                ownerUseCase.resetWorkers()
            }
        }
    }
}
