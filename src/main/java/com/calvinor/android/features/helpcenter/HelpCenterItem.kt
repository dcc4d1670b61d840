/*
 * Help centre entries as InfoWidgetData. Each entry has its own label, but all share the help
 * icon, have no trailing icon and are always visible.
 */
package com.calvinor.android.features.helpcenter

import com.clarins.inside.android.R
import com.calvinor.android.features.info.widget.InfoWidgetData

/**
 * The entries of the help centre, in display order.
 */
enum class HelpCenterItem(private val labelRes: Int) : InfoWidgetData {
    ASSISTANCE(R.string.ui_help_center_assistance),
    TERMS_OF_USE(R.string.ui_help_center_terms_of_use),
    OPEN_SOURCE_LICENSES(R.string.ui_settings_licenses_title);

    override fun getLabelRes() = labelRes
    override fun getIconRes() = R.drawable.ic_additional_info_help
    override fun getTrailingIconRes(): Int? = null
    override fun isVisible() = true
}
