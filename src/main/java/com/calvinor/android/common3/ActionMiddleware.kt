package com.calvinor.android.common3

/**
 * Runs on every dispatched action before the reducers: it gets the action, the store and the
 * dispatcher of the next step, and calls that dispatcher to let the action go on.
 */
typealias ActionMiddleware<S, A> = (A, Store<S, A>, ActionDispatcher<A>) -> Unit
