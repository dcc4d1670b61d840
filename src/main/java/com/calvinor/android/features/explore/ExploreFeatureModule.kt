package com.calvinor.android.features.explore

import com.calvinor.android.features.base.model.FeatureModule

/**
 * [FeatureModule] with its new badge flag.
 */
data class ExploreFeatureModule(
        /**
         * The [FeatureModule] to display.
         */
        val featureModule: FeatureModule,

        /**
         * Whether the [FeatureModule] shows a new badge.
         */
        val hasNewBadge: Boolean
)
