/*
 * Picasso transformation that cuts the centred square out of the source and paints it as an
 * antialiased circle on a transparent ARGB_8888 bitmap.
 */
package com.calvinor.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to a centred circle, as user avatars are shown.
 */
public final class ImageTransformation implements Transformation {

    @Override
    public String key() {
        return "ImageTransformation(circle)";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square: a 300×200 source gives size 200 and a crop starting at x
        // 50, y 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        // When the crop covers the whole bitmap, createBitmap can hand back the source itself, so
        // the square is recycled only when it is a separate bitmap.
        if (square != source) {
            square.recycle();
        }
        source.recycle();
        return result;
    }
}
