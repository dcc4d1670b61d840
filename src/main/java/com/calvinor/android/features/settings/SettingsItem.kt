/*
 * Defines the fixed rows of the settings list, each with a title string and an icon drawable.
 * Declaration order is the order shown on screen.
 */
package com.calvinor.android.features.settings

import com.clarins.inside.android.R
import com.calvinor.android.features.info.widget.InfoWidgetData

enum class SettingsItem(
    private val titleRes: Int,
    private val iconRes: Int,
    private val descriptionRes: Int? = null,
    private val enabled: Boolean = true,
) : InfoWidgetData {

    NOTIFICATION(
        R.string.ui_settings_notifications,
        R.drawable.ic_settings_notifications,
    ),
    LANGUAGE(
        R.string.ui_settings_language,
        R.drawable.ic_settings_language,
    ),
    ;

    override fun getLabelRes(): Int = titleRes
    override fun getIconRes(): Int = iconRes
    /**
     * No entry passes descriptionRes, so it stays null and neither row shows a trailing icon.
     */
    override fun getTrailingIconRes(): Int? = descriptionRes
    override fun isVisible(): Boolean = enabled
}
