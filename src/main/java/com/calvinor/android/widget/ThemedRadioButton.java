/*
 * An AppCompat radio button that ties a theme binder to its window lifecycle, binding on attach
 * and unbinding on detach.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

import com.clarins.inside.android.R;

public final class ThemedRadioButton extends AppCompatRadioButton {

    private final ThemeViewBinder themeDelegate;

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        // XML inflation goes through this constructor, which takes radioButtonStyle from the theme
        // as the default style.
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public ThemedRadioButton(Context context, AttributeSet attrs, int defStyle) {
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
        // Releases the binding before the superclass finishes detaching.
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
