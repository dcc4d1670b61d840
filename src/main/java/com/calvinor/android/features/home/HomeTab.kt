package com.calvinor.android.features.home

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.features.base.model.FeatureType

/**
 * Represent data that a home tab needs to be displayed in bottom navigation view.
 * @param id - the tab id.
 * @param title - title that should be set to the menu item.
 * @param iconResId - icon of the menu item.
 * @param createFragment - fragment factory which is used to create the content for the tab.
 */
data class HomeTab(
    val id: Int,
    val title: LocalizedText,
    @DrawableRes val iconResId: Int,
    val highlightableFeature: FeatureType,
    val isHighlighted: Boolean,
    val createFragment: () -> Fragment
)
