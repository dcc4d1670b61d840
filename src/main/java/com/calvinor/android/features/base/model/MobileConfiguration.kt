/*
 * A named, prioritised set of main feature modules plus an optional explore module.
 */
package com.calvinor.android.features.base.model

data class MobileConfiguration(
    val id: String,
    val name: String,
    val priority: Int,
    val mainModules: List<FeatureModule>,
    val exploreModule: ExploreModule?
)
