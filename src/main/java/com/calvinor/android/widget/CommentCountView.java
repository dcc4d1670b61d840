package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.clarins.inside.android.R;

/**
 * Widget that contains an icon to display the count of comments and the count itself.
 */
public final class CommentCountView extends AppCompatTextView {

    /**
     * Creates a new instance.
     *
     * @param context   The (themed) context in which this {@linkplain android.view.View view} exists.
     * @param attrs     The attribute set for the created view.
     */
    public CommentCountView(Context context, AttributeSet attrs) {
        // Uses the like view style attribute as the default style.
        this(context, attrs, R.attr.laLikeViewStyle);
    }

    /**
     * Sets the count of comments.
     *
     * @param count The value.
     */
    public void setCommentsCount(int count) {
        // Only level-list drawables react. Level 1 is used for at least one comment and level 0
        // for none, including negative counts.
        for (Drawable d : getCompoundDrawablesRelative()) {
            if (d instanceof LevelListDrawable) {
                d.setLevel(count > 0 ? 1 : 0);
            }
        }
    }

    /**
     * Sets the visibility and text of this widget.
     *
     * @param text The text.
     */
    public void setTextAndVisibility(CharSequence text) {
        TextViewKt.setCharSequenceOrGone(this, text);
    }

    /**
     * Creates a new instance.
     *
     * @param context       The (themed) context in which this {@linkplain android.view.View view} exists.
     * @param attributeSet  The attribute set for the created view.
     * @param defStyleAttr  Default style.
     */
    public CommentCountView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
