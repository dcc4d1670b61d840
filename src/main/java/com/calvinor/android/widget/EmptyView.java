package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.clarins.inside.android.R;

/**
 * Custom empty view layout. Show a big image, title, text and action.
 */
public class EmptyView extends LinearLayout {

    private final TextView actionView;

    private final ImageView imageView;

    private final TextView subtitleView;

    private final TextView titleView;

    public EmptyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.laEmptyViewStyle);
    }

    /**
     * Set the action button text.
     * @param labelId id of the action label in resources
     */
    public void setActionText(@StringRes int labelId) {
        setActionText(getContext().getString(labelId));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        actionView.setEnabled(enabled);
        imageView.setEnabled(enabled);
        subtitleView.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    /**
     * Set the illustration image.
     * @param imageResId The new image drawable resource id
     */
    public void setImageResource(@DrawableRes int imageResId) {
        // A resource id of 0 hides the image instead of loading a drawable.
        if (imageResId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imageResId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the listener for action click.
     * @param listener the OnClickListener object
     */
    public void setOnActionClickListener(OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    /**
     * Set the subtitle resource.
     * @param resId The new subtitle text resource id.
     */
    public void setSubtitle(@StringRes int resId) {
        setSubtitle(getContext().getString(resId));
    }

    /**
     * Set the title resource.
     * @param resId The new title text resource id.
     */
    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getString(resId));
    }

    public EmptyView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_merge_empty, this);
        actionView = findViewById(R.id.empty_action);
        imageView = findViewById(R.id.empty_image);
        subtitleView = findViewById(R.id.empty_subtitle);
        titleView = findViewById(R.id.empty_title);
        // Link movement lets links in the title and subtitle text respond to taps.
        subtitleView.setMovementMethod(new LinkMovementMethod());
        titleView.setMovementMethod(new LinkMovementMethod());
        TypedArray typedArray = null;
        try {
            // Attribute indexes follow the order of R.styleable.EmptyView: 0 is the action text, 1
            // the subtitle, 2 the title.
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EmptyView, defStyleAttr, 0);
            setActionText(typedArray.getString(R.styleable.EmptyView_laEmptyActionText));
            setSubtitle(typedArray.getString(R.styleable.EmptyView_laEmptySubtitle));
            setTitle(typedArray.getString(R.styleable.EmptyView_laEmptyTitle));
        } finally {
            // Recycled in finally so the typed array is released even when a setter throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * Set the action button text.
     * @param label The new action label.
     */
    public void setActionText(CharSequence label) {
        TextViewKt.setCharSequenceOrGone(actionView, label);
    }

    /**
     * Set the subtitle.
     * @param subtitle The new subtitle.
     */
    public void setSubtitle(CharSequence subtitle) {
        TextViewKt.setCharSequenceOrGone(subtitleView, subtitle);
    }

    /**
     * Set the title.
     * @param title The new title
     */
    public void setTitle(CharSequence title) {
        TextViewKt.setCharSequenceOrGone(titleView, title);
    }
}
