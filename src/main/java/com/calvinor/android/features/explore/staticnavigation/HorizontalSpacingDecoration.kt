/*
 * Spaces the items of a horizontal list so that each gap between neighbours is the full spacing
 * and the two outer edges get twice that.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With spacing 16, the first item gets left 32 and right 8, middle items get 8 and 8, and
        // the last item gets 8 and 32, so adjacent items are 16 apart. A single item matches
        // position 0 first, so its right edge gets only 8.
        when (position) {
            0 -> {
                outRect.left = spacing * 2
                outRect.right = spacing / 2
            }
            // This requires the RecyclerView to have an adapter; the double-bang throws if none is
            // set.
            parent.adapter!!.itemCount - 1 -> {
                outRect.left = spacing / 2
                outRect.right = spacing * 2
            }
            else -> {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
    }
}
