/*
 * A text view styled by default as a borderless button that hands itself to a theme binder while
 * attached to a window and unbinds again on detach.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

import com.clarins.inside.android.R;

public final class ThemedBorderlessButton extends AppCompatTextView {

    private final ThemeViewBinder themeDelegate;

    public ThemedBorderlessButton(Context context, AttributeSet attrs) {
        // When inflated from XML, the default style comes from the theme's borderlessButtonStyle
        // attribute.
        this(context, attrs, R.attr.borderlessButtonStyle);
    }

    public ThemedBorderlessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding runs after the superclass attach, and unbinding runs before the superclass
        // detach, so the binder only sees this view while it is attached.
        themeDelegate.bindTagged(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
