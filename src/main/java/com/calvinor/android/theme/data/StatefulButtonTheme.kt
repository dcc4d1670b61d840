/*
 * Colors a StatefulButton from ThemeColors. The background is contentPrimaryColor, dimmed when
 * pressed. The icon and indeterminate indicator always use contentOnPrimaryColor. The text
 * switches to contentSecondaryColor when pressed.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import androidx.core.graphics.ColorUtils
import com.calvinor.android.callback2.ThemeColors
import com.calvinor.android.widget.StatefulButton

class StatefulButtonTheme : DashboardItem<StatefulButton>() {

    override fun onResult(config: ThemeColors) {
        val colors = arrayOf(pressedState, defaultState)

        // The pressed background keeps the RGB of contentPrimaryColor and replaces only alpha. For
        // example, 0xFF3366CC becomes 0x4C3366CC, since 76 is 0x4C.
        val backgroundColors = ColorStateList(
            colors,
            intArrayOf(
                // alpha 76 is about 30% opacity
                ColorUtils.setAlphaComponent(config.contentPrimaryColor, 76),
                config.contentPrimaryColor
            )
        )

        view.backgroundTintList = backgroundColors
        view.refreshDrawableState()

        // Uses a single-color list, so the icon does not change with pressed state.
        view.setIconColor(ColorStateList.valueOf(config.contentOnPrimaryColor))
        view.setTextColor(
            ColorStateList(
                colors,
                intArrayOf(
                    config.contentSecondaryColor,
                    config.contentOnPrimaryColor
                )
            )
        )
        view.setIndeterminateTint(ColorStateList.valueOf(config.contentOnPrimaryColor))

    }

}
