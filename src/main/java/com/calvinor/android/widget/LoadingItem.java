/*
 * A single loading row built from a fixed layout. Under a GridLayoutManager it spans the grid's
 * full span count; otherwise it takes 1. Stable ids are on, and the row always returns one
 * constant id, which differs from DashboardItem's.
 */
package com.calvinor.android.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;

public final class LoadingItem
        extends LayoutItem {
    private final RecyclerView.LayoutManager layoutManager;

    private LoadingItem(final RecyclerView.LayoutManager lm, final int layout) {
        super(layout);
        this.layoutManager = lm;
        setHasStableIds(true);
    }

    public static LoadingItem create(final RecyclerView.LayoutManager lm) {
        return new LoadingItem(lm, R.layout.item_loading_vertical_list);
    }

    @Override
    public int getSpanSize(final int position) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager)
                    .getSpanCount();
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(final int position) {
        return 201708101721L;
    }
}
