package com.calvinor.android.common3.middleware

import com.calvinor.android.common3.Action
import com.calvinor.android.common3.State
import com.calvinor.android.common3.Store
import timber.log.Timber

/**
 * First middleware of a store: logs each dispatched action and hands it on unchanged.
 */
class DefaultMiddleware<S : State, A : Action> : (A, Store<S, A>, (A) -> Unit) -> Unit {

    override fun invoke(action: A, store: Store<S, A>, next: (A) -> Unit) {
        Timber.d("Dispatching %s", action)
        next(action)
    }
}
