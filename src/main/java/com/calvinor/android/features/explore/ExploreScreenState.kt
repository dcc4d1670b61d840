/*
 * Holds everything the Explore screen renders: load states, search settings, secondary modules,
 * and the static navigation tree with its opened nodes.
 */
package com.calvinor.android.features.explore

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.staticnavigation.model.NavigationItem

data class ExploreScreenState(
    val mobileConfigurationState: SimpleLoadingState,
    val searchEnable: Boolean,
    val searchService: SearchMode?,
    val secondaryModules: List<ExploreFeatureModule>,
    val staticNavigationEnable: Boolean,
    val staticNavigationState: SimpleLoadingState,
    val staticNavigationRootNode: NavigationItem.RootItem?,
    val openedNodes: Map<String, Boolean>
) {
    /**
     * Computed when the object is built, including by copy. It is true while either the mobile
     * configuration or the static navigation is in Loading.
     */
    val isLoading: Boolean = mobileConfigurationState == SimpleLoadingState.Loading ||
        staticNavigationState == SimpleLoadingState.Loading
}
