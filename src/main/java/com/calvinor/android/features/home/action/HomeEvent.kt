/*
 * Defines the lifecycle and user inputs that the home screen sends into its store as
 * HomeEntryPoint values. Each input is a singleton object or a data class that carries a URL, a
 * tab, a refresh flag or sub-screen toolbar details.
 */
package com.calvinor.android.features.home.action

import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.FeatureType

internal sealed class HomeEvent : HomeEntryPoint {

    data class OnNewUrlReceived(
        val url: String
    ) : HomeEvent()

    object OnInit : HomeEvent()

    object OnRetry : HomeEvent()

    object OnStart : HomeEvent()

    object OnResume : HomeEvent()

    data class OnTabSelected(val highlightableFeature: FeatureType) : HomeEvent()

    /**
     * Both fields are mutable vars with defaults, and the constructor is protected, so instances
     * cannot be built with a plain call from outside the class.
     */
    data class OnFeatureRefreshStateUpdated protected constructor(
        var featureModule: FeatureModule? = null,
        var isRefreshing: Boolean = false
    ) : HomeEvent()

    /**
     * Carries the same feature, up icon and title that HomeNavigation.SecondScreen holds for a
     * sub-screen.
     */
    data class OnFeatureSubScreenOpened(
        val featureModule: FeatureType,
        val toolbarUpIcon: HomeIcon,
        val toolbarTitle: String
    ) : HomeEvent()

    object OnBack : HomeEvent()
}
