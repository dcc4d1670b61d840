package com.calvinor.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies the spacing to the right of every item and to the left of the very first item.
 */
public final class FirstItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public FirstItemSpacingDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                               final View view,
                               final RecyclerView parent,
                               final RecyclerView.State state) {
        outRect.right = spacing;
        // Only adapter position 0 gets left spacing, so the gaps between items are not doubled.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
    }
}
