package com.calvinor.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Determine the intrinsic and preferred dimensions of a ListAdapter
 */
public class AdapterMeasurer {
    /**
     * Determine the widest measured view of the <tt>adapter</tt>, capped at <tt>maxWidthDips</tt>
     * @param adapter the <tt>ListAdapter</tt> to measure
     * @param parent a parent view to host measured views if need be
     * @param context an Activity context to host measured views if need be
     * @param maxWidthDips maximum width to be compared against
     * @return the maximum measured width or <tt>maxWidthDips</tt> if one view reaches the specified maximum
     */
    public static int measureMaxWidth(final ListAdapter adapter,
                                      final ViewGroup parent,
                                      final Context context,
                                      final int maxWidthDips) {
        int maxWidth = 0;
        // Unspecified specs let each view report its natural width and height.
        final int maxWidthSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
        );
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
        );
        ViewGroup container = parent;
        for (int pos = 0, count = adapter.getCount(); pos < count; pos++) {
            // A container is only created when the caller passed no parent, and then only once.
            if (container == null) {
                container = new FrameLayout(context);
            }
            View view = adapter.getView(pos, null, container);
            view.measure(maxWidthSpec, heightSpec);
            int current = view.getMeasuredWidth();
            // Stops early once one view reaches the cap, because no wider result can be returned.
            if (current >= maxWidthDips) {
                return maxWidthDips;
            }
            if (current > maxWidth) {
                maxWidth = current;
            }
        }
        return maxWidth;
    }
}
