/*
 * Maps owner-refresh results onto refreshOwnerState and clears a shown error once it has been
 * handled. It changes no other field, and steps it does not match return the same state.
 */
package com.calvinor.android.features.preferredlang.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.preferredlang.store2.LanguageFlowStep
import com.calvinor.android.features.preferredlang.store2.OwnerResult
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageState

// Tracks the loading state of the owner refresh.
val settingsReducer = { state: PreferredLanguageState, action: LanguageFlowStep ->
    when {
        action is OwnerResult -> {
            val ownerLoadingState = when (action) {
                // Success only returns the state to Idle; no result data is kept in state.
                OwnerResult.Loading -> SimpleLoadingState.Loading
                is OwnerResult.Succeed -> SimpleLoadingState.Idle
                is OwnerResult.Failed -> SimpleLoadingState.ErrorState(ErrorMessage.fromText(action.error))
            }
            state.copy(refreshOwnerState = ownerLoadingState)
        }

        // The error is cleared only when the handled message equals the stored one, so handling an
        // older error cannot wipe out a newer failure. The smart cast of refreshOwnerState to
        // ErrorState is what lets errorMessage be read here.
        action is PreferredLanguageAction.ErrorHandled &&
            state.refreshOwnerState is SimpleLoadingState.ErrorState &&
            action.errorMessage == state.refreshOwnerState.errorMessage ->
            state.copy(refreshOwnerState = SimpleLoadingState.Idle)

        else -> state
    }
}
