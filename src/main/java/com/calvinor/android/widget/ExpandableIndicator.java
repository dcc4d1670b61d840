package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.clarins.inside.android.R;

/**
 * View showing a chevron.
 */
public final class ExpandableIndicator extends AppCompatImageView {

    private boolean expanded;

    /**
     * Creates a new instance.
     * @param context The (themed) context in which this {@linkplain android.view.View view} exists.
     * @param attrs The attribute set for the created view.
     */
    public ExpandableIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When animated, a fresh animated drawable is loaded for the new direction and started.
     * Otherwise the static chevron for the state is shown.
     */
    private void updateIndicator(boolean animated) {
        if (animated) {
            AnimatedVectorDrawable avd;
            if (expanded) {
                avd = (AnimatedVectorDrawable) getContext().getDrawable(R.drawable.ic_arrow_down_to_up_animation);
            } else {
                avd = (AnimatedVectorDrawable) getContext().getDrawable(R.drawable.ic_arrow_up_to_down_animation);
            }
            setImageDrawable(avd);
            avd.start();
        } else {
            setImageResource(expanded ? R.drawable.ic_action_chevron_up_normal : R.drawable.ic_action_chevron_down_normal);
        }
    }

    /**
     * Update the expanded state of this indicator.
     *
     * @param expanded The new expanded state.
     * @param animated Should we show the transition between collapsed and expanded states.
     */
    public void setExpanded(boolean expanded, boolean animated) {
        // Nothing changes if the state is the same, so an animation is never replayed for the
        // current direction.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            updateIndicator(animated);
        }
    }

    /**
     * Updates the icon of the indicator to point up or point down. The change is animated.
     *
     * @param pointingUp Whether the icon points up.
     */
    public void setPointingUp(boolean pointingUp) {
        setExpanded(pointingUp, true);
    }

    /**
     * Creates a new instance.
     *
     * @param context       The (themed) context in which this {@linkplain android.view.View view} exists.
     * @param attributeSet  The attribute set for the created view.
     * @param defStyleAttr  Default style.
     */
    public ExpandableIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
