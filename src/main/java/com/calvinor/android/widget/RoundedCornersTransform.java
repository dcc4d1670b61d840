/*
 * A Picasso Transformation that turns each source bitmap into a same-size ARGB_8888 copy with
 * corners rounded by a fixed pixel radius.
 */
package com.calvinor.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class RoundedCornersTransform implements com.squareup.picasso.Transformation {
    private int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public String key() {
        // The key includes the radius, so results with different radii are cached separately.
        return "RoundedCardViewTransformation(radius=" + radius + ")";
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final int height = source.getHeight();
        final int width = source.getWidth();

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Picasso requires a transformation that returns a new bitmap to recycle the source, which
        // must not be used after this.
        source.recycle();
        return bitmap;
    }
}
