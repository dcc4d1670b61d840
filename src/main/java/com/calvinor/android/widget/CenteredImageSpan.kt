package com.calvinor.android.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span drawn centred on the line's text (the "@" icon before a mention), followed by
 * [padding] pixels of space. The drawable's bounds must be set.
 */
class CenteredImageSpan(drawable: Drawable, private val padding: Float) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return super.getSize(paint, text, start, end, fm) + padding.toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val image = drawable
        val fontMetrics = paint.fontMetricsInt
        // The middle of the text sits halfway between ascent and descent around the baseline y.
        val textCenter = y + (fontMetrics.ascent + fontMetrics.descent) / 2
        canvas.save()
        canvas.translate(x, (textCenter - image.bounds.height() / 2).toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
