/*
 * Shows a single row with the count of unsupported widgets, present when the count is above zero
 * or forcedVisibility is true. Changing either property refreshes the whole adapter with
 * notifyDataSetChanged. The row's view calls back through a fixed adapter lambda, which forwards
 * to whatever listener is set at that moment.
 */
package com.calvinor.android.features.content.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import kotlin.properties.Delegates

/**
 * Adapter to handle the display of the content unsupported widgets count element in a RecyclerView.
 *
 */
class ContentUnsupportedWidgetsAdapter : BaseRecyclerAdapter<ContentUnsupportedWidgetsAdapter.UnsupportedWidgetsViewHolder>() {

    var listener: (() -> Unit)? = null
    /**
     * Holders capture this lambda once, at creation, so replacing listener later still takes
     * effect without rebinding.
     */
    private val refreshAction: (() -> Unit) = { listener?.invoke() }

    var unsupportedWidgetsCount: Int by Delegates
        .observable(0) { _, old, new ->
            if (new != old) {
                notifyDataSetChanged()
            }
        }

    var forcedVisibility: Boolean by Delegates
        .observable(false) { _, old, new ->
            if (new != old) {
                notifyDataSetChanged()
            }
        }

    override fun onBindViewHolder(viewHolder: UnsupportedWidgetsViewHolder, position: Int) {
        viewHolder.bindCount(unsupportedWidgetsCount)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UnsupportedWidgetsViewHolder =
        UnsupportedWidgetsViewHolder(
            WidgetsUnsupportedView.inflate(LayoutInflater.from(viewGroup.context), viewGroup),
            refreshAction
        )

    /**
     * Every position returns the same fixed id, which suits an adapter that holds at most one row.
     */
    override fun getItemId(position: Int): Long = 20201001L

    /**
     * Example: a count of 0 with forcedVisibility true still gives one row, and that row is bound
     * with count 0.
     */
    override fun getItemCount(): Int =
        if (unsupportedWidgetsCount > 0 || forcedVisibility) 1 else 0

    class UnsupportedWidgetsViewHolder(
        private val view: WidgetsUnsupportedView,
        listener: () -> Unit
    ) : BaseViewHolder(view) {

        init {
            view.listener = listener
        }

        fun bindCount(count: Int) {
            view.setCount(count)
        }
    }
}
