package com.calvinor.android.common3

/**
 * Hands an action on to the next step of a store's pipeline.
 */
typealias ActionDispatcher<A> = (A) -> Unit
