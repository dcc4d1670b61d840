/*
 * Keeps the latest value, pushes each new one to every callback and replays it to late
 * subscribers; onActive and onInactive mark the first observer joining and the last one leaving.
 */
package com.calvinor.android.observable

abstract class Observable<T : Any> {
    private val observers = ArrayList<(T) -> Unit>()
    /**
     * Needed because reading the lateinit _value before any setValue would throw.
     */
    private var hasValue = false
    private lateinit var _value: T

    protected fun hasObservers() : Boolean {
        return observers.isNotEmpty()
    }

    fun subscribe(observer: (T) -> Unit) {
        synchronized(this) {
            // A repeated subscribe is ignored, so it neither fires onActive nor replays the value
            // twice.
            if(observers.contains(observer))
                return

            if(observers.isEmpty()) {
                this.onActive()
            }
            observers.add(observer)
            if(hasValue) {
                observer(_value)
            }
        }
    }

    fun setValue(newValue: T) {
        synchronized(this) {
            hasValue = true
            _value = newValue

            observers.forEach {
                it(newValue)
            }
        }
    }

    fun unsubscribe(observer: (T) -> Unit) {
        synchronized(this) {
            val removed = observers.remove(observer)

            if (removed && observers.isEmpty())
                this.onInactive()
        }
    }

    abstract fun onActive()
    abstract fun onInactive()
}
