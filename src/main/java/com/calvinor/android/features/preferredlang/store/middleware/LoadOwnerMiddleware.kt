/*
 * Starts an owner refresh when the preferred-language flow loads or retries. Every action is first
 * passed on through next. Then, if the store's refreshOwnerState is not Loading and the action is
 * Load or Retry, OwnerResult.Loading is passed on and fetchOwners is called with a callback. That
 * callback reports back through store.dispatch, as Failed with the error text or as Succeed with
 * the response's owner.
 */
package com.calvinor.android.features.preferredlang.store.middleware

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.RefreshOwnerUseCase
import com.calvinor.android.features.preferredlang.store2.LanguageFlowStep
import com.calvinor.android.features.preferredlang.store2.OwnerResult
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageState
import com.calvinor.android.usecase.SimpleTask

/**
 * Being a function type lets it sit in the store's middleware list; invoke only delegates to
 * intercept.
 */
class LoadOwnerMiddleware(private val ownerUseCase: AuthenticationRepository) :
    (LanguageFlowStep, Store<PreferredLanguageState, LanguageFlowStep>, (LanguageFlowStep) -> Unit) -> Unit {

    fun intercept(
        action: LanguageFlowStep,
        store: Store<PreferredLanguageState, LanguageFlowStep>,
        next: (LanguageFlowStep) -> Unit
    ) {
        next(action)

        // No new owner refresh while one is already loading
        val state = store.currentState
        // For example, a Retry that arrives while refreshOwnerState is Loading has still been
        // passed on above, but it starts no second fetch.
        if (state.refreshOwnerState !is SimpleLoadingState.Loading) {
            when (action) {
                is PreferredLanguageAction.Load,
                is PreferredLanguageAction.Retry -> {
                    // Loading goes out before fetchOwners is called, so it comes before the
                    // callback's Failed or Succeed.
                    next(OwnerResult.Loading)
                    ownerUseCase.fetchOwners(createCallback(store))
                }
            }
        }
    }

    override fun invoke(action: LanguageFlowStep, store: Store<PreferredLanguageState, LanguageFlowStep>, next: (LanguageFlowStep) -> Unit) {
        intercept(action, store, next)
    }

    private fun createCallback(
        store: Store<PreferredLanguageState, LanguageFlowStep>
    ): SimpleTask.SimpleCallback<RefreshOwnerUseCase.RefreshOwnerResponse> {
        return object : SimpleTask.SimpleCallback<RefreshOwnerUseCase.RefreshOwnerResponse> {
            override fun onError(error: String) {
                store.dispatch(OwnerResult.Failed(error))
            }

            override fun onSuccess(response: RefreshOwnerUseCase.RefreshOwnerResponse) {
                store.dispatch(OwnerResult.Succeed(response.owner))
            }
        }
    }
}
