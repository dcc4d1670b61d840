/*
 * Sets a color filter of contentPrimaryColor on an image button, so the same color is used
 * whatever state the button is in.
 */
package com.calvinor.android.theme.data

import androidx.appcompat.widget.AppCompatImageButton
import com.calvinor.android.callback2.ThemeColors

class ImageButtonColorTheme : DashboardItem<AppCompatImageButton>() {

    override fun onResult(config: ThemeColors) {
        view.setColorFilter(config.contentPrimaryColor)
    }

}
