/*
 * Lists the entries of the info menu, each with its label, icon and optional trailing icon, and
 * exposes them through the InfoWidgetData getters.
 */
package com.calvinor.android.features.info

import com.clarins.inside.android.R
import com.calvinor.android.features.info.widget.InfoWidgetData

/**
 * Declaration order is the display order. By default an entry has no trailing icon and visible
 * is true.
 */
enum class InfoFeature(
    private val labelRes: Int,
    private val iconRes: Int,
    private val trailingIconRes: Int? = null,
    private val visible: Boolean = true
) : InfoWidgetData {
    SETTINGS(R.string.ui_additional_info_settings, R.drawable.ic_additional_info_settings),
    HELP_CENTER(
        R.string.ui_additional_info_help_center,
        R.drawable.ic_additional_info_help
    ),
    /**
     * The only entry with a trailing icon; the fragment drops it from the list while the
     * organization has no website URL.
     */
    WEB_VERSION(
        R.string.ui_additional_info_website,
        R.drawable.ic_additional_info_web_version,
        R.drawable.ic_open_in_new
    ),
    SIGN_OUT(R.string.ui_additional_info_sign_out, R.drawable.ic_signout);

    override fun getLabelRes() = labelRes
    override fun getIconRes() = iconRes
    override fun getTrailingIconRes() = trailingIconRes
    override fun isVisible() = visible
}
