/*
 * An image button that hands itself and the context's dynamic theme manager to an
 * ImageButtonColorTheme as soon as it is constructed. Later colors from onResult pass straight
 * through to that delegate, which applies a color filter.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.calvinor.android.dynamicTheme
import com.calvinor.android.dynamictheme.core.DynamicThemeManager
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors

class CalviNorImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr), ResultCallback<AppCompatImageButton> {

    private val themeDelegate: ImageButtonColorTheme = ImageButtonColorTheme()

    /**
     * Must stay below the themeDelegate declaration, because Kotlin initializes members in
     * declaration order and applyTheme needs the delegate already built.
     */
    init {
        applyTheme(context.dynamicTheme, this)
    }

    override fun onResult(config: ThemeColors) {
        themeDelegate.onResult(config)
    }

    fun applyTheme(dynamicTheme: DynamicThemeManager, themed: AppCompatImageButton) {
        themeDelegate.apply(dynamicTheme, themed)
    }
}
