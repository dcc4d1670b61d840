package com.calvinor.android.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * An endless scroller to allow you to load more items as the user scrolls down.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 2;
    // The current page index
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPage = 0;

    private RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page,
                                    int totalItemsCount,
                                    RecyclerView view);

    private void loadMore(int totalItemCount, RecyclerView view) {
        onLoadMore(currentPage, totalItemCount, view);
    }

    /**
     * Requests the next page once the last visible row comes within visibleThreshold of the end.
     */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        // Find the last visible position for the supported layout managers.
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span; the largest is used.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = findMaxValue(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count dropped, assume the list is invalidated
        // and reset the paging state
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            // An emptied list keeps loading true so the next nonzero count is treated as a
            // finished load.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading and the dataset count did not shrink, we conclude
        // it has finished loading and update the total item count.
        if (loading && (totalItemCount >= previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        } else if (!loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            // Posted rather than called directly, so the adapter is not changed during the scroll
            // callback.
            view.post(() -> loadMore(totalItemCount, view));
            // Set at once so further scroll events do not request the same page again.
            loading = true;
        }
    }

    /**
     * Returns 0 for an empty array.
     */
    public int findMaxValue(int[] lastVisibleItemPositions) {
        int maxValue = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxValue = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxValue) {
                maxValue = lastVisibleItemPositions[i];
            }
        }
        return maxValue;
    }
}
