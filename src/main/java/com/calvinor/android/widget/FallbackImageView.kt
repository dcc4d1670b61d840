/*
 * Image view that paints a fallback drawable over its whole area when its drawable is missing or
 * reports zero width or height. A theme binder is attached while the view is in a window and
 * released on detach. The fallback's bounds follow each size change.
 */
package com.calvinor.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import com.clarins.inside.android.R
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder

/**
 * [AppCompatImageView] that draws a fallback drawable when it has no drawable or when its
 * drawable has no intrinsic size.
 */
internal class FallbackImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val tracker: ThemeViewBinder = ThemeViewBinder(ThemeEngine.getInstance(context))
    /**
     * mutate() gives this view its own drawable state, so setting bounds or a filter here does not
     * alter other users of bkg_default.
     */
    private val fallbackDrawable: Drawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default)).mutate()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tracker.bindTagged(this)
    }

    override fun onDetachedFromWindow() {
        tracker.unbind()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fallbackDrawable.setBounds(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        when {
            drawable == null -> fallbackDrawable.draw(canvas)
            // Only an exact zero triggers the fallback; a drawable that reports -1 for no
            // intrinsic size takes the normal path.
            drawable.intrinsicHeight == 0 || drawable.intrinsicWidth == 0 -> fallbackDrawable.draw(
                canvas
            )
            else -> super.onDraw(canvas)
        }
    }

    override fun setColorFilter(cf: ColorFilter?) {
        fallbackDrawable.setColorFilter(cf)
    }
}
