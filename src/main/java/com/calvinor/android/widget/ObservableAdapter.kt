/*
 * Base adapter that shows at most one item: the count is 1 while data is non-null and 0 otherwise.
 * Assigning data refreshes the list only when the new value is not equal to the old one.
 */
package com.calvinor.android.widget

import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

abstract class ObservableAdapter<T, VH: RecyclerView.ViewHolder>: RecyclerView.Adapter<VH>() {

    var data: T? by NotifyOnChange(null)

    override fun getItemCount(): Int {
        return if (data != null) 1 else 0
    }

    private inner class NotifyOnChange(initialValue: T?) : ObservableProperty<T?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
            if (oldValue != newValue) {
                notifyDataSetChanged()
            }
        }
    }
}
