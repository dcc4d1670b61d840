/*
 * Results of loading static navigation. They are sent into the store as entry points so the
 * reducers can react to them.
 */
package com.calvinor.android.features.explore.di

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.staticnavigation.model.NavigationItem

sealed class StaticNavigationResult : ExploreEntryPoint {
    object OnStarted : StaticNavigationResult()
    object OnStopped : StaticNavigationResult()
    /**
     * Carries the error message describing the failed load.
     */
    data class OnFailed(val error: ErrorMessage) : StaticNavigationResult()
    object OnReset : StaticNavigationResult()
    data class OnSucceed(val staticNavigation: NavigationItem) : StaticNavigationResult()
}
