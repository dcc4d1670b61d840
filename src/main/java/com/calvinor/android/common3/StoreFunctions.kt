package com.calvinor.android.common3

/**
 * Function types of the [BaseStore] pipeline: a reducer computes the next state from an action, a
 * middleware sees each action before the reducers and hands it on (or not) through [ActionDispatcher].
 */
typealias Reducer<S, A> = (S, A) -> S

typealias ActionDispatcher<A> = (A) -> Unit

typealias ActionMiddleware<S, A> = (A, Store<S, A>, ActionDispatcher<A>) -> Unit
