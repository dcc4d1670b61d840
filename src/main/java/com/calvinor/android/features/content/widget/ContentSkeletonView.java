/*
 * Loading placeholder for a content row. It inflates its skeleton layout into itself, applies a
 * minimum height and vertical padding, and can draw a bottom divider over its children. An
 * optional ShimmerAnimator is started when the view is attached to a window and stopped when it is
 * detached, so the blink follows the view's time on screen.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.clarins.inside.android.R;
import com.calvinor.android.widget.ShimmerAnimator;

/**
 * View used as loading placeholder of a list of content
 */
public final class ContentSkeletonView extends ConstraintLayout {

    /**
     * Its left edge sets where the bottom divider starts.
     */
    private View titleLine;
    private ShimmerAnimator attachListener;
    private boolean bottomDividerEnabled;
    private final Drawable dividerDrawable;
    /**
     * Clamped to zero or more, because Drawable.getIntrinsicHeight returns -1 when a drawable has
     * no intrinsic height. A value of zero turns off divider drawing.
     */
    private final int dividerHeight;

    public ContentSkeletonView(final Context context, final AttributeSet attrs) {
        // The two-argument constructor passes 0 as defStyleAttr, so no default style attribute
        // applies.
        this(context, attrs, 0);
    }

    public static ContentSkeletonView inflate(
            LayoutInflater layoutInflater,
            ViewGroup parent
    ) {
        return (ContentSkeletonView) layoutInflater.inflate(
            R.layout.view_content_skeleton,
            parent,
            false
        );
    }

    public ContentSkeletonView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the merge layout to this view, which must happen before findViewById
        // can return the title line.
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_merge_content_skeleton, this, true);
        titleLine = findViewById(R.id.content_title_line1);
        setMinHeight(
            context.getResources().getDimensionPixelSize(R.dimen.list_item_min_height_medium)
        );
        int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        setPadding(0, verticalPadding, 0, verticalPadding);
        dividerDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.divider_medium);
        dividerHeight = dividerDrawable != null
            ? Math.max(0, dividerDrawable.getIntrinsicHeight())
            : 0;
    }

    /**
     * Sets the listener responsible for shimmer actions
     *
     * @param listener Shimmer listener
     */
    public void setAttachListener(ShimmerAnimator listener) {
        // Only onAttachedToWindow reads this field. A listener set while the view is already
        // attached does not start blinking until the next attach.
        this.attachListener = listener;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The divider is drawn after the children, so it sits on top of them. For example, with a
        // height of 120 and a dividerHeight of 2, its bounds run from 118 to 120 vertically, and
        // from titleLine's left edge to the width minus spacing_large horizontally.
        if ((dividerHeight > 0) && (dividerDrawable != null) && bottomDividerEnabled) {
            final int bottom = getHeight();
            final int top = bottom - dividerHeight;
            final float endMargin = getResources().getDimension(R.dimen.spacing_large);
            dividerDrawable.setBounds(titleLine.getLeft(), top, (int) (getWidth() - endMargin), bottom);
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.startBlink(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            // Stopping on detach pairs with the start on attach, so a detached view does not stay
            // with the animator.
            attachListener.stopBlink(this);
        }
    }

    public void setBottomDividerEnabled(boolean enabled) {
        bottomDividerEnabled = enabled;
        // invalidate makes dispatchDraw run again, so the divider appears or disappears without
        // waiting for another redraw.
        invalidate();
    }
}
