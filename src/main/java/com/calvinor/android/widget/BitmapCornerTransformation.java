/*
 * A Drawable that paints a bitmap clipped to a rounded rectangle filling its current bounds, with
 * anti-aliased corners. The constructor builds one shader-backed Paint, onBoundsChange keeps a
 * float copy of the bounds, and draw renders the round rect with that paint; alpha and color
 * filter changes go to the same paint.
 */
package com.calvinor.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * {@link Drawable} wrapper for {@link Bitmap}s which draws using a round rect.
 */
public final class BitmapCornerTransformation extends Drawable {
    private final Paint paint;
    private final Bitmap bitmap;

    private final RectF bounds = new RectF();

    private final int radius;

    public BitmapCornerTransformation(final Bitmap bitmap,
                                      final int cornerRadiusDp) {
        // The value is used as pixels, with no dp conversion. For example, 8 gives an 8px corner
        // radius.
        this.radius = cornerRadiusDp;
        this.bitmap = bitmap;

        // The shader has no local matrix, so the bitmap is drawn unscaled from the canvas origin,
        // and CLAMP repeats its edge pixels wherever the bounds extend beyond it.
        final BitmapShader shader = new BitmapShader(bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);

        this.bounds.set(bounds);
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
