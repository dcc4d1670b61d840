/*
 * Follows other observables: observe wraps each source with its callback, and onActive and
 * onInactive attach or detach every wrapper as the group gains its first observer or loses its
 * last.
 */
package com.calvinor.android.observable

class ObservableGroup<T : Any> : Observable<T>() {
    private val wrappers = ArrayList<ObserverWrapper<*>>()

    override fun onActive() {
        synchronized(this) {
            wrappers.forEach {
                it.attach()
            }
        }
    }

    override fun onInactive() {
        synchronized(this) {
            wrappers.forEach {
                it.detach()
            }
        }
    }

    fun <S : Any> observe(observable: Observable<S>, observer: (S) -> Unit) {
        synchronized(this) {
            val wrapper = ObserverWrapper(observable, observer)
            wrappers += wrapper

            // Sources are only observed while this group itself has observers
            if (hasObservers())
                wrapper.attach()
        }
    }
}
