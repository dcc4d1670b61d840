/*
 * Colors a TextView from ThemeColors according to the TextMode fixed at construction. Link sets
 * only the link color, Primary sets a plain text color, Background tints the background and sets
 * the text on top of it, and Activated switches the text between accent and unselected colors.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.TextView
import com.calvinor.android.callback2.ThemeColors

class TextViewTheme(
    private val mode: TextMode
) : DashboardItem<TextView>() {

    override fun onResult(config: ThemeColors) {

        when (mode) {
            // Affects link spans only, leaving the normal text color untouched. Pressed links get
            // accentColor and all other links get contentPrimaryColor.
            TextMode.Link -> {
                val colors = arrayOf(pressedState, defaultState)

                view.setLinkTextColor(
                    ColorStateList(
                        colors,
                        intArrayOf(
                            config.accentColor,
                            config.contentPrimaryColor
                        )
                    )
                )
            }
            TextMode.Primary -> {
                view.setTextColor(config.contentPrimaryColor)
            }
            // The background tint and text color are paired, with contentPrimaryColor behind and
            // contentOnPrimaryColor for the text.
            TextMode.Background -> {
                view.setBackgroundTintList(ColorStateList.valueOf(config.contentPrimaryColor))
                view.setTextColor(config.contentOnPrimaryColor)
            }
            // Gives accentColor while activated and contentUnselectedColor otherwise. The
            // activated entry comes first because ColorStateList uses the first match.
            TextMode.Activated -> {
                val colors = arrayOf(activatedState, defaultState)

                val stateList = ColorStateList(
                    colors,
                    intArrayOf(
                        config.accentColor,
                        config.contentUnselectedColor
                    )
                )

                view.setTextColor(stateList)
            }
        }
    }

    enum class TextMode {
        Primary,
        Link,
        Activated,
        Background
    }

}
