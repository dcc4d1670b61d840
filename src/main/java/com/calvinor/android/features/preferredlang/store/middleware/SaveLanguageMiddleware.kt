/*
 * Saves the chosen content language in the background. Each action is passed on through next
 * first. A SelectContentLanguage then cancels the previous save job and launches setLanguage with
 * the selected language in the given scope. All other actions pass through without further work.
 */
package com.calvinor.android.features.preferredlang.store.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.preferredlang.store.PreferredLanguageManager
import com.calvinor.android.features.preferredlang.store2.LanguageFlowStep
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SaveLanguageMiddleware(private val scope: CoroutineScope, private val useCase: PreferredLanguageManager) :
    (LanguageFlowStep, Store<PreferredLanguageState, LanguageFlowStep>, (LanguageFlowStep) -> Unit) -> Unit {

    /**
     * Holds the most recently launched save and stays null until the first selection.
     */
    private var job: Job? = null

    fun intercept(
        action: LanguageFlowStep,
        store: Store<PreferredLanguageState, LanguageFlowStep>,
        next: (LanguageFlowStep) -> Unit
    ) {
        next(action)
        when (action) {
            is PreferredLanguageAction.SelectContentLanguage -> {
                // A newer selection supersedes any save still in progress
                job?.cancel()
                // The new job is stored here so that a later selection can cancel it.
                job = scope.launch {
                    useCase.setLanguage(action.lang)
                }
            }
        }
    }

    override fun invoke(
        action: LanguageFlowStep,
        store: Store<PreferredLanguageState, LanguageFlowStep>,
        next: (LanguageFlowStep) -> Unit
    ) {
        this.intercept(action, store, next)
    }
}
