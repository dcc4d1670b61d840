package com.calvinor.android.common3

/**
 * Computes the next state from the current one and a dispatched action.
 */
typealias Reducer<S, A> = (S, A) -> S
