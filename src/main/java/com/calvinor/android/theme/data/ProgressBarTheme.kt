/*
 * Tints the progress, secondary progress and indeterminate drawables of a progress bar with one
 * single-color ColorStateList built from contentPrimaryColor.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.ProgressBar
import com.calvinor.android.callback2.ThemeColors

class ProgressBarTheme : DashboardItem<ProgressBar>() {

    override fun onResult(config: ThemeColors) {
        val tint = ColorStateList.valueOf(config.contentPrimaryColor)
        view.progressTintList = tint
        view.secondaryProgressTintList = tint
        view.indeterminateTintList = tint
    }

}
