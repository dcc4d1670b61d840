/*
 * Gives a callback an object identity of its own, so attach and detach subscribe and unsubscribe
 * the same object, which forwards each value unchanged.
 */
package com.calvinor.android.observable

internal class ObserverWrapper<T : Any>(private val observable: Observable<T>, private val observer: (T) -> Unit) : (T) -> Unit {
    fun attach() {
        observable.subscribe(this)
    }

    fun detach() {
        observable.unsubscribe(this)
    }

    override fun invoke(newValue: T) {
        observer(newValue)
    }
}
