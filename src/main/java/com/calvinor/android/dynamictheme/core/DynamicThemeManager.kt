package com.calvinor.android.dynamictheme.core

import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors
import java.lang.ref.WeakReference

/**
 * Holds the current [ThemeColors] and hands them to the attached callbacks: once on attach, and
 * again each time [config] changes. Callbacks are held weakly, so a view that is never detached
 * does not leak.
 */
open class DynamicThemeManager {

    private val callbacks = mutableListOf<WeakReference<ResultCallback<*>>>()

    var config: ThemeColors? = null
        set(value) {
            field = value
            if (value != null) {
                callbacks.removeAll { it.get() == null }
                callbacks.mapNotNull { it.get() }.forEach { it.onResult(value) }
            }
        }

    fun attach(callback: ResultCallback<*>) {
        if (callbacks.none { it.get() === callback }) {
            callbacks.add(WeakReference(callback))
        }
        config?.let { callback.onResult(it) }
    }

    fun detach(callback: ResultCallback<*>) {
        callbacks.removeAll { it.get() == null || it.get() === callback }
    }
}
