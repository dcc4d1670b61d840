/*
 * Defines the user and lifecycle actions the Explore store accepts as entry points. They sit
 * beside the result types declared in this package.
 */
package com.calvinor.android.features.explore.di

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.explore.ExploreFeatureModule
import com.calvinor.android.features.staticnavigation.model.NavigationItem

sealed class ExploreAction : ExploreEntryPoint {
    object OnStarted : ExploreAction()
    data class OnErrorHandled(val errorMessage: ErrorMessage) : ExploreAction()
    data class OnFeatureModuleTapped(val exploreFeatureModule: ExploreFeatureModule) : ExploreAction()
    object OnStopped : ExploreAction()
    object OnReset : ExploreAction()
    /**
     * Carries the tapped node together with the level it was tapped at.
     */
    data class OnStaticNavigationEntryTapped(val staticNavigationNode: NavigationItem, val level: Int) : ExploreAction()
}
