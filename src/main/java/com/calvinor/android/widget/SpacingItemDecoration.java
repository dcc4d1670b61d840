package com.calvinor.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomSpace;

    public SpacingItemDecoration(final int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Only the item whose position equals the adapter's item count minus one gets bottomSpace, and
        // all other offsets are zeroed. An adapter must be attached.
        outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? bottomSpace : 0);
    }

    public int getBottomSpace() {
        return bottomSpace;
    }
}
