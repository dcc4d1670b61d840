/*
 * Draws a row that holds no bound data: an inflated layout with an email line, an optional divider
 * along the bottom, and no background selector. A ShimmerAnimator, when one is set, is started
 * when the view attaches to a window and stopped when it detaches. Set it before the view is
 * attached, because both the start and the stop happen only in those attach callbacks.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clarins.inside.android.R;
import com.calvinor.android.widget.ShimmerAnimator;

public final class WidgetUserSkeletonView extends ConstraintLayout {
    @NonNull
    private final TextView emailView;
    @Nullable
    private final Drawable dividerDrawable;
    private final int dividerHeight;
    private boolean bottomDividerEnabled;
    /**
     * Null until setAttachListener; until then, attaching and detaching do nothing beyond the
     * default behaviour.
     */
    private ShimmerAnimator attachListener;

    public WidgetUserSkeletonView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetUserSkeletonView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_merge_widget_user_skeleton, this, true);

        final Resources res = context.getResources();
        setMinHeight(res.getDimensionPixelSize(R.dimen.list_item_min_height_medium));

        final int medium = res.getDimensionPixelSize(R.dimen.spacing_medium);
        setPadding(0, medium, 0, medium);

        emailView = findViewById(R.id.user_email);
        dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_medium);
        dividerHeight = dividerDrawable != null ? Math.max(0, dividerDrawable.getIntrinsicHeight()) : 0;
    }

    public static WidgetUserSkeletonView inflate(final LayoutInflater inflater, final ViewGroup parent) {
        return (WidgetUserSkeletonView) inflater.inflate(R.layout.view_widget_user_skeleton, parent, false);
    }

    /**
     * Setting this on a view that is already attached starts nothing until the view detaches and
     * attaches again.
     */
    public void setAttachListener(final ShimmerAnimator listener){
        this.attachListener = listener;
    }
    
    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dividerHeight > 0 && dividerDrawable != null && bottomDividerEnabled) {
            final int bottom = getHeight();
            // The divider runs from the email view's left edge to spacing_large short of the
            // view's right edge. For example, a width of 1080 px and a spacing_large of 48 px give
            // right = 1032. The cast drops any fraction.
            final int right = (int) (getWidth() - getResources().getDimension(R.dimen.spacing_large));
            dividerDrawable.setBounds(emailView.getLeft(), bottom - dividerHeight, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts this view's blink once it is attached to a window.
        if (attachListener != null) attachListener.startBlink(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the blink when the view leaves the window, so the animator does not keep running
        // for a view that is off screen.
        if (attachListener != null) attachListener.stopBlink(this);
    }

    public void setBottomDividerEnabled(final boolean enabled) {
        this.bottomDividerEnabled = enabled;
        invalidate();
    }
}
