/*
 * Sets horizontal offsets for RecyclerView items. The first item gets double spacing on its left,
 * the last item gets double spacing on its right, and every other side gets half spacing, so two
 * neighbours together leave one full spacing between them.
 */
package com.calvinor.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public EdgeSpacingDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                               final View view,
                               final RecyclerView parent,
                               final RecyclerView.State state) {

        final int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            // First element
            outRect.left = spacing * 2;
            // With spacing 10, the first item gets 20 left and 5 right, and the next item adds 5
            // left, making a 10 gap. Integer division rounds an odd spacing down. A list with a
            // single item takes this first branch.
            outRect.right = spacing / 2;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            // Last element
            outRect.left = spacing / 2;
            outRect.right = spacing * 2;
        } else {
            // Middle elements
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

    }
}
