package com.calvinor.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a space at the right of the adapter item views.
 */
public final class RightOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public RightOffsetItemDecoration(final int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Only the right side is set, and every item gets the same space, the last one included.
        // The other sides keep the values outRect came in with.
        outRect.right = space;
    }
}
