/*
 * Item decoration that gives every item, the last one included, the same bottom offset in pixels,
 * with no offset on the other sides.
 */
package com.calvinor.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies the same margin below every item of a list.
 */
public final class BottomMarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomMargin;

    /**
     * The margin is used exactly as given, in pixels; a value of zero adds no space.
     */
    public BottomMarginItemDecoration(final int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                               final View view,
                               final RecyclerView parent,
                               final RecyclerView.State state) {
        outRect.bottom = bottomMargin;
    }
}
