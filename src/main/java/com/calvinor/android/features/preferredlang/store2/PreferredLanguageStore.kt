/*
 * Builds the preferred-language store on BaseStore from an initial state, an executor, a
 * middleware list and a reducer list. The secondary constructor supplies the defaults. The flow
 * starts on the SETTINGS screen with the owner refresh Idle. The middlewares are
 * SaveLanguageMiddleware then LoadOwnerMiddleware, and the reducers are pickContentReducer then
 * settingsReducer.
 */
package com.calvinor.android.features.preferredlang.store2

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.preferredlang.store.PreferredLanguageManager
import com.calvinor.android.features.preferredlang.store.middleware.LoadOwnerMiddleware
import com.calvinor.android.features.preferredlang.store.middleware.SaveLanguageMiddleware
import com.calvinor.android.features.preferredlang.reducers.pickContentReducer
import com.calvinor.android.features.preferredlang.reducers.settingsReducer
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor takes every part directly, so callers can supply their own, and it hands
 * the initial state to BaseStore.
 */
class PreferredLanguageStore(
    initialState: PreferredLanguageState,
    override val executor: Executor,
    override val middlewares: List<(LanguageFlowStep, Store<PreferredLanguageState, LanguageFlowStep>, (LanguageFlowStep) -> Unit) -> Unit>,
    override val reducers: List<(PreferredLanguageState, LanguageFlowStep) -> PreferredLanguageState>
) : BaseStore<PreferredLanguageState, LanguageFlowStep>(initialState) {

    constructor(
        scope: CoroutineScope,
        ownerUseCase: AuthenticationRepository,
        preferredLanguageUseCase: PreferredLanguageManager,
        executor: Executor
    ) : this(
        initialState = PreferredLanguageState(
            screen = LanguageStep.SETTINGS,
            refreshOwnerState = SimpleLoadingState.Idle
        ),
        executor = executor,
        middlewares = listOf(
            SaveLanguageMiddleware(scope, preferredLanguageUseCase),
            LoadOwnerMiddleware(ownerUseCase)
        ),
        reducers = listOf(
            pickContentReducer,
            settingsReducer
        )
    )
}
