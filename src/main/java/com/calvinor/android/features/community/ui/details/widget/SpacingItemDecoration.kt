/*
 * Adds a bottom gap of spacing pixels under pinned post rows, except under the adapter's last
 * item.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val holder = parent.getChildViewHolder(view)
        if (holder is PinnedPostViewHolder || holder is PinnedPostsViewHolder) {
            val adapter = parent.getAdapter()
            adapter?.let {
                // With three items, positions 0 and 1 get the gap and position 2 gets none. Other
                // holder types get no offset from this decoration.
                if (parent.getChildAdapterPosition(view) != it.itemCount - 1) {
                    outRect.bottom = spacing
                }
            }
        }
    }
}
