/*
 * Store state for Explore: the refresh status of the mobile configuration and of the static
 * navigation, plus which navigation nodes are marked opened.
 */
package com.calvinor.android.features.explore.di

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class ExploreState(
    val refreshMobileConfigurationState: SimpleLoadingState,
    val refreshStaticNavigationState: SimpleLoadingState,
    val openedNodes: Map<String, Boolean>
) : State
