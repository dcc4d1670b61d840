package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder
import com.clarins.inside.android.R

/**
 * Tinted view of a menu item.
 */
class TintedMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.borderlessButtonStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Binds the tint attributes of this view to the theme while the view is attached to a window.
     */
    private val tintHelper: ThemeViewBinder = ThemeViewBinder(ThemeEngine.getInstance(context))

    /**
     * Binding only once attached keeps the theme from holding this view while it is off screen;
     * the super call runs first so the view is fully attached before tinting.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tintHelper.bindTagged(this)
    }

    /**
     * Unbinding before the super call releases the theme link while the view is still attached, so
     * it is never left bound after detaching.
     */
    override fun onDetachedFromWindow() {
        tintHelper.unbind()
        super.onDetachedFromWindow()
    }
}
