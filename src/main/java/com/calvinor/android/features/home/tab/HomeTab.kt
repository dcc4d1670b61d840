/*
 * Models a home tab as either an explore tab or a main tab. Each variant wraps its module together
 * with the shared hasNewBadge flag.
 */
package com.calvinor.android.features.home.tab

import com.calvinor.android.features.base.model.ExploreModule
import com.calvinor.android.features.base.model.FeatureModule

sealed class HomeTab {

    abstract val hasNewBadge: Boolean

    data class ExploreTab(val featureModule: ExploreModule, override val hasNewBadge: Boolean) : HomeTab()

    data class MainTab(val featureModule: FeatureModule, override val hasNewBadge: Boolean) : HomeTab()
}
