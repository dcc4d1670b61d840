/*
 * A plain image view that registers with the context's dynamic theme through an
 * ImageViewColorTheme delegate during construction. Every ThemeColors later received in onResult
 * is forwarded to that delegate, which recolors the drawable.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.dynamicTheme
import com.calvinor.android.dynamictheme.core.DynamicThemeManager
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors

class CalviNorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ResultCallback<AppCompatImageView> {

    private val themeDelegate: ImageViewColorTheme = ImageViewColorTheme()

    /**
     * Relies on themeDelegate being declared earlier. Initializers and init blocks run in source
     * order, so reordering them would pass a null delegate.
     */
    init {
        applyTheme(context.dynamicTheme, this)
    }

    override fun onResult(config: ThemeColors) {
        themeDelegate.onResult(config)
    }

    fun applyTheme(dynamicTheme: DynamicThemeManager, themed: AppCompatImageView) {
        themeDelegate.apply(dynamicTheme, themed)
    }
}
