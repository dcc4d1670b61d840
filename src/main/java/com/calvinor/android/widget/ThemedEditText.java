/*
 * An AppCompat edit text whose theme binding follows its window attachment: it is bound once
 * attached and unbound when detached.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

import com.clarins.inside.android.R;

public final class ThemedEditText extends AppCompatEditText {

    private final ThemeViewBinder themeDelegate;

    public ThemedEditText(Context context, AttributeSet attrs) {
        // Uses the editTextStyle theme attribute as the default style.
        this(context, attrs, R.attr.editTextStyle);
    }

    public ThemedEditText(Context context, AttributeSet attrs, int defStyle) {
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
        // Unbinding comes before the superclass detach, the reverse of the attach order, where the
        // superclass runs first.
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
