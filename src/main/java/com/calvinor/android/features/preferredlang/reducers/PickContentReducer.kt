/*
 * A pure function from a state and a step to a new state that only ever changes screen; steps
 * other than Cancel and Dismiss return the same state object.
 */
package com.calvinor.android.features.preferredlang.reducers

import com.calvinor.android.features.preferredlang.store2.LanguageFlowStep
import com.calvinor.android.features.preferredlang.store2.LanguageStep
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageState

// Moves the flow between its screens.
val pickContentReducer = { state: PreferredLanguageState, action: LanguageFlowStep ->
    when {
        // Cancel goes back to PICK_CONTENT from any screen, FINISHED included.
        action == PreferredLanguageAction.Cancel ->
            state.copy(screen = LanguageStep.PICK_CONTENT)

        action == PreferredLanguageAction.Dismiss -> {
            // For example, PICK_CONTENT goes to SETTINGS, SETTINGS goes to FINISHED, and FINISHED
            // stays FINISHED; because this when is an expression, it must cover every
            // LanguageStep.
            val nextScreen = when (state.screen) {
                LanguageStep.PICK_CONTENT -> LanguageStep.SETTINGS
                LanguageStep.SETTINGS,
                LanguageStep.FINISHED -> LanguageStep.FINISHED
            }
            state.copy(screen = nextScreen)
        }

        else -> state
    }
}
