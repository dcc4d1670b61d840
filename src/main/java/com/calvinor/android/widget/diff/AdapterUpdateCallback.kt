/*
 * Forwards each list-update event, such as those a DiffUtil.DiffResult dispatches, to the matching
 * RecyclerView.Adapter notify method, passing positions, counts and payload through unchanged.
 */
package com.calvinor.android.widget.diff

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Redirects notifications from [ListUpdateCallback] to the notification methods of [RecyclerView.Adapter].
 *
 * @param adapter [RecyclerView.Adapter] subclass to notify
 */
class AdapterUpdateCallback(private val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) :
    ListUpdateCallback {

    /**
     * The two arguments are the from and to positions that ListUpdateCallback supplies, handed to
     * notifyItemMoved in the same order.
     */
    override fun onMoved(position: Int, count: Int) {
        adapter.notifyItemMoved(position, count)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }
}
