/*
 * Explore navigation entry with its label, search and static-navigation flags, and nested modules;
 * its icon and feature type are fixed.
 */
package com.calvinor.android.features.base.model

import com.clarins.inside.android.R
import com.calvinor.android.common2.LocalizedText

data class ExploreModule(
    val displayName: LocalizedText,
    val isSearchEnabled: Boolean,
    val isStaticNavigationEnabled: Boolean,
    val secondaryModules: List<FeatureModule>
) {

    val iconRes = R.drawable.ic_nav_explore

    val feature = FeatureType.EXPLORE
}
