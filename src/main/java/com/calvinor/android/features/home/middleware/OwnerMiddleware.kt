/*
 * Refreshes the account owner when the home screen retries. Each action is forwarded first. Then,
 * unless refreshOwnerState already shows Loading, OnRetry sends OwnerAction.Loading through next
 * and calls fetchOwners. The callback turns the response into OwnerAction.OnSucceed, or wraps the
 * plain error text into OnFailed.
 */
package com.calvinor.android.features.home.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.RefreshOwnerUseCase
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState
import com.calvinor.android.features.home.action.OwnerAction
import com.calvinor.android.usecase.SimpleTask

class OwnerMiddleware(
    private val ownerUseCase: AuthenticationRepository
) : (HomeEntryPoint, Store<HomeState, HomeEntryPoint>, (HomeEntryPoint) -> Unit) -> Unit {

    override fun invoke(
        action: HomeEntryPoint,
        store: Store<HomeState, HomeEntryPoint>,
        next: (HomeEntryPoint) -> Unit
    ) {
        next(action)
        // Keeps a retry from starting a second fetch while one is in flight.
        if (store.getCurrentState().refreshOwnerState is SimpleLoadingState.Loading) {
            return
        }
        when (action) {
            is HomeEvent.OnRetry -> {
                // Sent before the fetch so the state shows Loading by the time the result comes
                // back.
                next(OwnerAction.Loading)
                ownerUseCase.fetchOwners(createCallback(store))
            }
        }
    }

    private fun createCallback(
        store: Store<HomeState, HomeEntryPoint>
    ): SimpleTask.SimpleCallback<RefreshOwnerUseCase.RefreshOwnerResponse> {
        return OwnerCallback(store)
    }

    private class OwnerCallback(private val store: Store<HomeState, HomeEntryPoint>) :
        SimpleTask.SimpleCallback<RefreshOwnerUseCase.RefreshOwnerResponse> {
        override fun onSuccess(response: RefreshOwnerUseCase.RefreshOwnerResponse) {
            store.dispatch(OwnerAction.OnSucceed(response.owner))
        }

        /**
         * SimpleCallback reports errors as a String, so the text is wrapped with
         * ErrorMessage.fromText to match OwnerAction.OnFailed.
         */
        override fun onError(error: String) {
            store.dispatch(OwnerAction.OnFailed(ErrorMessage.fromText(error)))
        }
    }
}
