/*
 * Picasso transformation that copies an image into a new bitmap with only its two left corners
 * rounded by radius, then recycles the source.
 */
package com.calvinor.android.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * This transformation allows to round the left border of an image.
 */
internal class RoundedLeftCornersTransformation(
        private val radius: Int
) : Transformation {

    private val diameter: Int = radius * 2

    /**
     * A rounded rect one diameter wide rounds the left corners, and a plain rect from radius to
     * width covers its right curves; with radius 8 the round rect spans x 0..16 and the plain rect
     * x 8..width.
     */
    private fun drawLeftCorners(canvas: Canvas, paint: Paint, width: Float, height: Float) {
        val rect = RectF(0f, 0f, diameter.toFloat(), height)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        canvas.drawRect(RectF(radius.toFloat(), 0f, width, height), paint)
    }

    override fun key(): String = "RoundedLeftCornersTransformation(radius=$radius, diameter=$diameter)"

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        drawLeftCorners(canvas = canvas, paint = paint, width = width.toFloat(), height = height.toFloat())

        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle()

        return bitmap
    }
}
