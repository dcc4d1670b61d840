/*
 * Wraps a function as a lifecycle Observer, passing each changed value to it.
 */
package com.calvinor.android.features.user.directory

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
