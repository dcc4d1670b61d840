package com.calvinor.android.support

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Synchronized property that provide a getter and setter which can only be accessed sequentially by
 * a thread.
 *
 * @param lock The lock to take into account to get the value.
 * @param value The default value.
 */
class SynchronizedPropertyWithDefault<T>(private val lock: Any, private var value: T) : ReadWriteProperty<Any?, T> {

    /**
     * Reads and writes share the given lock, so several properties using the same lock are
     * serialized together.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(lock) {
            return value
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(lock) {
            this.value = value
        }
    }
}
