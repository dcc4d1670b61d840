/*
 * Shows one row built from a fixed layout and sets its text to a string resource given to the
 * factory. Under a GridLayoutManager the row spans every column; with any other layout manager it
 * takes one span. Stable ids are turned on, and the row always reports the same constant id.
 */
package com.calvinor.android.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;

public final class DashboardItem
        extends LayoutItem {

    private final int textRes;
    private final RecyclerView.LayoutManager layoutManager;

    private DashboardItem(final RecyclerView.LayoutManager lm, final int layout, final int textRes) {
        super(layout);
        this.layoutManager = lm;
        this.textRes = textRes;
        setHasStableIds(true);
    }

    public static DashboardItem create(final RecyclerView.LayoutManager lm,
                                       final int textRes) {
        return new DashboardItem(lm, R.layout.item_empty_comments, textRes);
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
    protected void onViewInflated(final View view) {
        ((TextView)view).setText(textRes);
    }

    @Override
    public long getItemId(final int position) {
        return 201708110946L;
    }
}
