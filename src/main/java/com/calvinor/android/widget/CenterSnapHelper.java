/*
 * Snaps a RecyclerView to the child nearest the center of its scroll axis, with special handling
 * so the first and last items can settle at the edges. findSnapView picks the axis, horizontal
 * first, and findCenterView chooses the child; findTargetSnapPosition then limits a fling to one
 * item away from that child. OrientationHelper instances are cached per layout manager and
 * recreated when it changes.
 */
package com.calvinor.android.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CenterSnapHelper extends androidx.recyclerview.widget.LinearSnapHelper {
    private androidx.recyclerview.widget.OrientationHelper verticalHelper;
    private androidx.recyclerview.widget.OrientationHelper horizontalHelper;

    // The first or last child wins as soon as it is visible past 75% of its size,
    // otherwise the child closest to the center is picked.
    private View findCenterView(final RecyclerView.LayoutManager layoutManager, final androidx.recyclerview.widget.OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0)
            return null;

        View closestChild = null;

        // With clipToPadding the center is the middle of the padded area; otherwise half of the
        // end coordinate is used.
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }

        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childSize = helper.getDecoratedMeasurement(child);
            // Three quarters of the child's size is the edge threshold; for a 400px child it is
            // 300px.
            int childAdjustedSize = (int) (childSize * 0.75f);

            int parentSize = helper.getTotalSpace();

            // Adapter position 0 wins as soon as its decorated end passes the threshold, for
            // example an end at 320px for the 400px child; the last item wins once its start lies
            // before the total space minus the threshold.
            boolean firstViewPastCenter = (layoutManager.getPosition(child) == 0) && (helper.getDecoratedEnd(child) > childAdjustedSize);
            boolean lastViewPastCenter = (layoutManager.getPosition(child) == layoutManager.getItemCount() - 1) && (helper.getDecoratedStart(child) < parentSize - childAdjustedSize);

            if (firstViewPastCenter || lastViewPastCenter) {
                closestChild = child;
                break;
            }

            int childCenter = helper.getDecoratedStart(child) + childSize / 2;
            int absDistance = Math.abs(childCenter - center);

            // The strict comparison keeps the earlier child when two are equally close.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }

        return closestChild;
    }

    private androidx.recyclerview.widget.OrientationHelper getVerticalHelper(final RecyclerView.LayoutManager layoutManager) {
        // The cached helper is replaced when a different layout manager is passed in.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = androidx.recyclerview.widget.OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private androidx.recyclerview.widget.OrientationHelper getHorizontalHelper(final RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = androidx.recyclerview.widget.OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Override
    public View findSnapView(final RecyclerView.LayoutManager layoutManager) {
        // Horizontal is checked first, so a manager that scrolls both ways snaps horizontally; one
        // that scrolls neither way has no snap view.
        if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        } else if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else {
            return null;
        }
    }

    @Override
    public int findTargetSnapPosition(final RecyclerView.LayoutManager layoutManager, final int velocityX, final int velocityY) {
        final int currentPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (currentPosition == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION;

        final View centerView = findSnapView(layoutManager);
        if (centerView == null) return RecyclerView.NO_POSITION;

        final int centerPosition = layoutManager.getPosition(centerView);
        if (centerPosition == RecyclerView.NO_POSITION)
            return RecyclerView.NO_POSITION;

        // Integer.compare yields -1, 0 or 1, so the result is at most one item from the center
        // view whatever the fling velocity: with center 3, a target of 7 becomes 4 and a target of
        // 1 becomes 2.
        return centerPosition + Integer.compare(currentPosition, centerPosition);
    }
}
