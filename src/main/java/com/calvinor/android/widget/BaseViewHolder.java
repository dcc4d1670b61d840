package com.calvinor.android.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a section of {@link CompositeAdapter}: it remembers the section adapter that
 * created it, so the composite can hand its attach and detach events back to that section.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private BaseRecyclerAdapter adapter;

    public BaseViewHolder(final View itemView) {
        super(itemView);
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(final BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }
}
