package com.calvinor.android.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the page indicator when its RecyclerView's adapter may have gained or lost pages, so the
 * dots follow the item count.
 */
final class PageIndicatorObserver extends RecyclerView.AdapterDataObserver {

    private final PageIndicator indicator;

    PageIndicatorObserver(PageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        indicator.onItemCountChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        indicator.onItemCountChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        indicator.onItemCountChanged();
    }
}
