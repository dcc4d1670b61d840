package com.calvinor.android.support

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Synchronized property that provide a getter and setter which can only be accessed sequentially by
 * a thread.
 *
 * @param lock The lock to take into account to get the value.
 *
 */
class SynchronizedProperty<T>(private val lock: Any) : ReadWriteProperty<Any?, T> {

    /**
     * Starts null until the first set.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(lock) {
            // Unchecked cast: reading before any set returns null even when T is non-null, which
            // fails at the caller's use site.
            return value as T
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(lock) {
            this.value = value
        }
    }
}
