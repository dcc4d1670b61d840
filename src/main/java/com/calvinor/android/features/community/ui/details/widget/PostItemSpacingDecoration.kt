/*
 * Adds vertical spacing between post rows in a RecyclerView and leaves other row types untouched.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PostItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    // Adds bottom spacing below every post except the last item of the adapter
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views whose holder is any other type get no offset at all.
        if (parent.getChildViewHolder(view) !is CommunityPostViewHolder) {
            return
        }
        val adapter = parent.adapter
        // For example, with 5 items, positions 0 to 3 get spacing pixels of bottom offset and
        // position 4 gets none. A null adapter leaves every offset at zero.
        if (adapter != null && parent.getChildAdapterPosition(view) != adapter.itemCount - 1) {
            outRect.bottom = spacing
        }
    }

}
