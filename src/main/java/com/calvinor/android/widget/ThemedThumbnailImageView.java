package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

/**
 * This image view draws a themed ThumbnailDrawable whenever its own drawable is missing or has no
 * intrinsic size, and it binds the theme only while attached.
 */
public final class ThemedThumbnailImageView extends AppCompatImageView {

    private final ThemeViewBinder themeDelegate;

    private ThumbnailDrawable fallbackDrawable;

    public ThemedThumbnailImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemedThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));
        fallbackDrawable = new ThumbnailDrawable(context);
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

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Drawable drawable = getDrawable();

        // The fallback thumbnail is drawn when there is no drawable or when the drawable
        // has no intrinsic size.

        if (drawable == null) {
            // draw default image
            fallbackDrawable.draw(canvas);
            return;
        }

        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();

        // A drawable that reports 0 for either size counts as empty. A size of -1, meaning no
        // intrinsic size, also gets the fallback thumbnail.
        if (width <= 0 || height <= 0) {
            // draw default image
            fallbackDrawable.draw(canvas);
            return;
        }

        super.onDraw(canvas);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter is applied only to the fallback thumbnail. The image drawable keeps whatever
        // filter it already has.
        fallbackDrawable.setColorFilter(cf);
    }

    public void setThumbnailDrawable(Drawable thumbnailDrawable) {
        // The given drawable is set on the fallback thumbnail and is only visible when the
        // fallback is drawn.
        fallbackDrawable.setOverlay(thumbnailDrawable);
    }
}
