/*
 * A text view whose default style comes from the laSearchTypeFilterStyle theme attribute, and
 * which is bound to a theme binder while attached to a window.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.clarins.inside.android.R;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

public final class ThemedSearchTypeFilterView extends AppCompatTextView {

    private final ThemeViewBinder themeDelegate;

    public ThemedSearchTypeFilterView(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one used for XML inflation. It routes through the
        // three-argument constructor, so the binder field is always set.
        this(context, attrs, R.attr.laSearchTypeFilterStyle);
    }

    public ThemedSearchTypeFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        themeDelegate.bindTagged(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unbinds before the superclass detach.
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
