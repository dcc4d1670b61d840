/*
 * A floating action button that binds itself through a theme binder while attached to a window and
 * unbinds on detach.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

public final class ThemedFloatingActionButton extends FloatingActionButton {

    private final ThemeViewBinder themeDelegate;

    public ThemedFloatingActionButton(Context context, AttributeSet attrs) {
        // A default style attribute of 0 means no default style is looked up from the theme.
        this(context, attrs, 0);
    }

    public ThemedFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding is called only after the superclass has attached the view.
        themeDelegate.bindTagged(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
