/*
 * Callbacks SectionAdapter uses for headers: a section id per wrapped position, a count that
 * offsets header view types, an id's index, and holder creation and binding.
 */
package com.calvinor.android.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface SectionDelegate {
    long getItemIdAt(int position);

    int getCount();

    int getPosition(long itemId);

    RecyclerView.ViewHolder createSectionViewHolder(final ViewGroup parent, final int newPosition);

    void bindViewHolder(final RecyclerView.ViewHolder holder, final long itemId);
}
