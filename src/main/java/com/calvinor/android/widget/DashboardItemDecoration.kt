package com.calvinor.android.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the social dashboard's cards by [verticalSpacing]: below each card, and above the first
 * card when no welcome banner sits at the top of the list (the banner itself gets no spacing).
 */
class DashboardItemDecoration(
    private val verticalSpacing: Int,
    private val hasWelcomeBanner: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (hasWelcomeBanner && position == 0) return
        if (position == 0) outRect.top = verticalSpacing
        outRect.bottom = verticalSpacing
    }
}
