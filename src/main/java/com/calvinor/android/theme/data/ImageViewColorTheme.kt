package com.calvinor.android.theme.data

import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.callback2.ThemeColors

class ImageViewColorTheme : DashboardItem<AppCompatImageView>() {

    override fun onResult(config: ThemeColors) {
        view.setColorFilter(config.contentPrimaryColor)
    }
}
