/*
 * An AppCompat check box that creates a theme binder from the context's theme engine and binds
 * itself only while it is attached to a window.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

import com.clarins.inside.android.R;

public final class ThemedCheckBox extends AppCompatCheckBox {

    private final ThemeViewBinder themeDelegate;

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The binder is built in the three-argument constructor, which the two-argument one also
        // reaches, so the final field is set on every construction path.
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        themeDelegate.bindTagged(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }
}
