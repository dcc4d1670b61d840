/*
 * A text view whose android:tag attribute is parsed into a TextMode for its TextViewTheme
 * delegate. The view applies the context's dynamic theme at construction and forwards each later
 * ThemeColors from onResult, so the mode decides which colors are set.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.calvinor.android.dynamicTheme
import com.calvinor.android.dynamictheme.core.DynamicThemeManager
import com.calvinor.android.callback2.ResultCallback
import com.calvinor.android.callback2.ThemeColors

class CalviNorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), ResultCallback<TextView> {

    // The android:tag attribute selects the text mode
    private val themeDelegate: TextViewTheme = TextViewTheme(
        TextColorParser.parse(attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "tag"))
    )

    /**
     * Runs after the delegate is built because of declaration order. With no XML attributes, the
     * parser receives null.
     */
    init {
        applyTheme(context.dynamicTheme, this)
    }

    override fun onResult(config: ThemeColors) {
        themeDelegate.onResult(config)
    }

    fun applyTheme(dynamicTheme: DynamicThemeManager, themed: TextView) {
        themeDelegate.apply(dynamicTheme, themed)
    }
}
