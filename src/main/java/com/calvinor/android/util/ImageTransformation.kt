package com.calvinor.android.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Crops an image to the largest centred circle (avatars and round thumbnails of the lists).
 */
class ImageTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val left = (source.width - size) / 2
        val top = (source.height - size) / 2

        val output = Bitmap.createBitmap(size, size, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The shader is shifted so the centred square of the source falls under the circle.
        val matrix = android.graphics.Matrix()
        matrix.setTranslate(-left.toFloat(), -top.toFloat())
        shader.setLocalMatrix(matrix)
        paint.shader = shader

        val radius = size / 2f
        Canvas(output).drawCircle(radius, radius, radius, paint)
        // Picasso requires the source to be recycled when another bitmap is returned.
        if (output != source) {
            source.recycle()
        }
        return output
    }

    override fun key(): String = "circle"
}
