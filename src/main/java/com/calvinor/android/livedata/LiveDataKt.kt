package com.calvinor.android.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

// Observes the LiveData and forwards only non-null values to the observer.
fun <T : Any> LiveData<out T?>.nonNullObserve(owner: LifecycleOwner, observer: (T) -> Unit) {
    // The null check runs inside the lifecycle-bound observer, so null emissions are dropped
    // silently and the lambda never sees them.
    observe(owner, Observer<T?> { if (it != null) observer(it) })
}
