/*
 * A progress bar that applies the context's dynamic theme through a ProgressBarTheme delegate
 * while it is being constructed. Later ThemeColors arriving at onResult are forwarded so the
 * delegate can retint the bar.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.calvinor.android.dynamicTheme
import com.calvinor.android.dynamictheme.core.DynamicThemeManager
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors

class CalviNorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr), ResultCallback<ProgressBar> {

    private val themeDelegate: ProgressBarTheme = ProgressBarTheme()

    /**
     * Works only because themeDelegate is declared above this block, and Kotlin evaluates members
     * in that order.
     */
    init {
        applyTheme(context.dynamicTheme, this)
    }

    fun applyTheme(dynamicTheme: DynamicThemeManager, themed: ProgressBar) {
        themeDelegate.apply(dynamicTheme, themed)
    }

    override fun onResult(config: ThemeColors) {
        themeDelegate.onResult(config)
    }
}
