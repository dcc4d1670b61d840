package com.calvinor.android.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.util.theme.ThemeViewBinder

/**
 * [AppCompatImageView] that draws a fallback drawable when it has no drawable or when its
 * drawable has no intrinsic size.
 */
internal class FallbackImageView protected constructor() : AppCompatImageView(null) {

    private lateinit var tracker: ThemeViewBinder
    private lateinit var fallbackDrawable: FallbackDrawable

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding waits for attach and is undone on detach, so the theme binder only holds this
        // view while it is in a window.
        tracker.bindTagged(view = this)
    }

    override fun onDetachedFromWindow() {
        tracker.unbind()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        when {
            drawable == null -> fallbackDrawable.draw(canvas)
            // A drawable with zero intrinsic width or height would draw nothing, so the fallback
            // stands in for it too.
            drawable.intrinsicHeight == 0 || drawable.intrinsicWidth == 0 -> fallbackDrawable.draw(
                canvas
            )
            else -> super.onDraw(canvas)
        }
    }

    /**
     * Only the fallback drawable receives the filter; the superclass filter is never set.
     */
    override fun setColorFilter(cf: ColorFilter?) {
        fallbackDrawable.setColorFilter(cf)
    }
}
