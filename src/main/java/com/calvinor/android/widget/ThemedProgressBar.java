/*
 * A progress bar that takes the theme's progressBarStyle as its default style and is bound to a
 * theme binder between window attach and detach.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

import com.clarins.inside.android.R;

public final class ThemedProgressBar extends ProgressBar {

    private final ThemeViewBinder themeDelegate;

    public ThemedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.progressBarStyle);
    }

    public ThemedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each instance creates its own binder from the engine returned for this context.
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bound only after the superclass attach has run.
        themeDelegate.bindTagged(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
