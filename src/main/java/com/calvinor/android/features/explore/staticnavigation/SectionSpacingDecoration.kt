/*
 * Adds top spacing above the first navigation item and bottom spacing below the last item of a
 * ConcatAdapter list. Where the first navigation item sits depends on whether the adapter at index
 * 0 is a FeatureRowAdapter with rows. Any holder that is not a NavigationItemViewHolder gets no
 * offsets.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

class SectionSpacingDecoration(
    private val topSpacing: Int,
    private val bottomSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        // Feature rows and other non-navigation holders keep zero offsets.
        if (viewHolder !is NavigationItemViewHolder) return

        val adapter = parent.adapter
        // Offsets are only set when the list is driven by a ConcatAdapter; with any other adapter,
        // the navigation items get none.
        if (adapter is ConcatAdapter) {
            val nestedAdapter = adapter.adapters[SECTION_ADAPTER_INDEX]
            // A non-empty FeatureRowAdapter at index 0 is counted as occupying position 0 of the
            // combined list.
            val hasModules = (nestedAdapter is FeatureRowAdapter) && (nestedAdapter.itemCount > 0)

            // With modules present, the navigation item at position 1 gets the top spacing, for
            // example outRect becomes (0, topSpacing, 0, 0); without them, the item at position 0
            // gets it.
            if ((hasModules && parent.getChildAdapterPosition(view) == 1) ||
                (!hasModules && parent.getChildAdapterPosition(view) == 0)
            ) outRect.set(0, topSpacing, 0, 0)

            // Only the bottom is set here. An item that is both first and last keeps its
            // top spacing.
            if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                outRect.bottom = bottomSpacing
            }
        }
    }

    private companion object {
        /**
         * Index in the ConcatAdapter's adapters list that is checked for a FeatureRowAdapter.
         */
        const val SECTION_ADAPTER_INDEX = 0
    }
}
