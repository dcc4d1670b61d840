/*
 * Tints an image view with contentPrimaryColor while activated and contentUnselectedColor
 * otherwise. SRC_ATOP limits the tint to pixels the drawable already covers.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.callback2.ThemeColors

class ImageTintTheme : DashboardItem<AppCompatImageView>() {

    override fun onResult(config: ThemeColors) {
        // ColorStateList picks the first state set that matches, so activatedState has to come
        // before defaultState. Colors are matched to state sets by index.
        val colors = arrayOf(
            activatedState,
            defaultState
        )
        val tints = ColorStateList(
            colors,
            intArrayOf(
                config.contentPrimaryColor,
                config.contentUnselectedColor
            )
        )

        view.setImageTintMode(PorterDuff.Mode.SRC_ATOP)
        view.imageTintList = tints
    }

}
