/*
 * Picasso transformation that redraws a bitmap onto a new ARGB_8888 bitmap of the same size,
 * through an anti-aliased paint with a SRC_OVER color filter of the given color; the key includes
 * the color, so results for different colors are cached apart.
 */
package com.calvinor.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.squareup.picasso.Transformation;

/**
 * A transformation that draws a bitmap through a color filter of the given color.
 */
public final class ColorScrimTransformation implements Transformation {

    private final Paint paint;
    private final int color;

    public ColorScrimTransformation(final int color) {
        this.color = color;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    public String key() {
        return "ColorFilterTransformation(color=" + color + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(source, 0, 0, paint);

        // Picasso expects a transformation that returns a new bitmap to recycle the source, and
        // after this call the source must not be drawn again.
        source.recycle();

        return result;
    }
}
