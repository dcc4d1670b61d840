/*
 * Draws one character centred in the canvas clip bounds with a bold paint whose colour and size
 * come from resources. setLetter stores the character, and draw measures the glyph's bounds on
 * every call to place it. Alpha and colour filter go straight to the paint.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.clarins.inside.android.R;

public final class LetterThumbnailDrawable extends Drawable {
    private final Rect bounds = new Rect();
    private final Rect textBounds = new Rect();
    private final TextPaint paint = new TextPaint();
    private String text;

    public LetterThumbnailDrawable(final Context context) {
        paint.setColor(context.getResources().getColor(R.color.la_white));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.thumbnail_letter_font_size));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }

    public void setLetter(final Character letter) {
        // A null letter leaves the text null, so nothing is drawn.
        text = letter == null ? null : String.valueOf(letter);
    }

    @Override
    public void draw(final Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            canvas.getClipBounds(bounds);
            // Left alignment replaces the centred alignment set in the constructor, because x
            // below already centres the measured glyph box.
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds(text, 0, 1, textBounds);
            // Subtracting left and bottom cancels the glyph's offset from its drawing origin. For
            // example, with a 100x100 clip and a glyph box of left 2, width 40, height 50 and
            // bottom 0, x = 50-20-2 = 28 and the baseline y = 50+25-0 = 75.
            final float x = bounds.width() / 2.f - textBounds.width() / 2.f - textBounds.left;
            final float y = bounds.height() / 2.f + textBounds.height() / 2.f - textBounds.bottom;
            canvas.drawText(text, x, y, paint);
        }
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
        return PixelFormat.TRANSLUCENT;
    }
}
