/*
 * A MaterialButton whose android:tag attribute picks a ButtonMode for its MaterialButtonTheme
 * delegate. The button applies the context's dynamic theme at construction. Each later ThemeColors
 * delivered to onResult is forwarded to the delegate, which recolors stroke, background or text
 * depending on the mode.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.google.android.material.button.MaterialButton
import com.calvinor.android.dynamicTheme
import com.calvinor.android.dynamictheme.core.DynamicThemeManager
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors

class CalviNorButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr), ResultCallback<Button> {

    // The android:tag attribute selects the button mode
    private val themeDelegate: MaterialButtonTheme = MaterialButtonTheme(
        ButtonStyleParser.parse(attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "tag"))
    )

    /**
     * Runs after themeDelegate exists, since initializers run top to bottom. When the button is
     * created in code, attrs is null and the parser receives null instead of a tag.
     */
    init {
        applyTheme(context.dynamicTheme, this)
    }

    override fun onResult(config: ThemeColors) {
        themeDelegate.onResult(config)
    }

    fun applyTheme(dynamicTheme: DynamicThemeManager, themed: Button) {
        themeDelegate.apply(dynamicTheme, themed)
    }
}
