package com.calvinor.android.features.chat.widget.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Forwards list diff results to the adapter, also refreshing the row after a removal or move so
 * that row can redraw from its new neighbour.
 */
class AdapterListUpdateCallback(
    private val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
) : ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)

        // Refreshes the row that now sits at position, e.g. removing row 2 of 5 leaves 4 rows and
        // refreshes the old row 3, now row 2; skipped when no row sits at position.
        if (position < adapter.itemCount) {
            adapter.notifyItemChanged(position)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)

        // Same refresh for the row that slid into the vacated fromPosition.
        if (fromPosition < adapter.itemCount) {
            adapter.notifyItemChanged(fromPosition)
        }
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }
}
