/*
 * Draws a fixed background drawable stretched to the canvas clip bounds, then an optional overlay
 * over the same bounds. A colour filter reaches the background only, applied after mutate() so
 * drawables sharing its state keep theirs. Alpha is ignored.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.clarins.inside.android.R;

public final class ThumbnailDrawable extends Drawable {
    private final Drawable background;
    private Drawable overlay;

    public ThumbnailDrawable(final Context context) {
        background = context.getResources()
                .getDrawable(R.drawable.bkg_thumbnail);
    }

    public void setOverlay(final Drawable overlay) {
        this.overlay = overlay;
    }

    @Override
    public void draw(final Canvas canvas) {
        // Bounds are reset on every draw, so both layers follow the canvas clip rather than this
        // drawable's own bounds.
        background.setBounds(canvas.getClipBounds());
        background.draw(canvas);

        if (overlay != null) {
            overlay.setBounds(canvas.getClipBounds());
            overlay.draw(canvas);
        }
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        background.mutate()
                .setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(final int alpha) {
    }
}
