package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

/**
 * The search screen's facet button: an image whose selected state shows that facets are applied.
 * Its tagged theme attributes are bound only while the view is attached to a window.
 */
public final class ThemedSearchFacetSelectionView extends AppCompatImageView {

    private final ThemeViewBinder themeDelegate;

    public ThemedSearchFacetSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
