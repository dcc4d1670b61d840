package com.calvinor.android.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a horizontal carousel: once the carousel settles, marks the page of its
 * first visible item on the PageIndicator. (StreamContentAdapter names it so.)
 */
public final class SearchLegacyFragment extends RecyclerView.OnScrollListener {

    private PageIndicator pageIndicator;

    public void setPageIndicator(PageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || pageIndicator == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        if (position != RecyclerView.NO_POSITION) {
            pageIndicator.setPageSelected(position);
        }
    }
}
