package com.calvinor.android.widget

/**
 * A view or view holder that shows one item of type [T].
 */
interface Bindable<T> {
    fun bind(data: T)
}
