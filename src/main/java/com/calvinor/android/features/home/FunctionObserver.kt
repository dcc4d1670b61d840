/*
 * Adapts a lambda into a LiveData Observer, passing each changed value, including null, straight
 * to it.
 */
package com.calvinor.android.features.home

import androidx.lifecycle.Observer

internal class FunctionObserver<T> internal constructor(
    private val callback: (T?) -> Unit
) : Observer<T?> {

    override fun onChanged(value: T?) {
        callback.invoke(value)
    }
}
