package com.calvinor.android.common3.middleware

import com.calvinor.android.common3.Action
import com.calvinor.android.common3.ActionDispatcher
import com.calvinor.android.common3.State
import com.calvinor.android.common3.Store
import timber.log.Timber

/**
 * First middleware of a store: logs each action and hands it on unchanged.
 */
class DefaultMiddleware<S : State, A : Action> : (A, Store<S, A>, ActionDispatcher<A>) -> Unit {

    override fun invoke(action: A, store: Store<S, A>, next: ActionDispatcher<A>) {
        Timber.d("Dispatching %s", action)
        next(action)
    }
}
