/*
 * An AppCompat button styled by the theme's buttonStyle that binds itself to a theme binder for as
 * long as it is attached to a window.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

import com.clarins.inside.android.R;

public final class ThemedRaisedButton extends AppCompatButton {

    private final ThemeViewBinder themeDelegate;

    public ThemedRaisedButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public ThemedRaisedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The binder is created once per view and reused across every attach and detach cycle.
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called on each attach, after the superclass attach has run.
        themeDelegate.bindTagged(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
