/*
 * An image view that themes itself when constructed by passing the context's dynamic theme manager
 * and itself to an ImageTintTheme delegate. Any later ThemeColors that reach onResult go to that
 * same delegate, which swaps the image tint.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.dynamicTheme
import com.calvinor.android.dynamictheme.core.DynamicThemeManager
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors

class CalviNorActivableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ResultCallback<AppCompatImageView> {

    private val themeDelegate: ImageTintTheme = ImageTintTheme()

    /**
     * This runs after themeDelegate is assigned because Kotlin runs property initializers and init
     * blocks in declaration order. If init moved above the property, applyTheme would see a null
     * delegate.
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
