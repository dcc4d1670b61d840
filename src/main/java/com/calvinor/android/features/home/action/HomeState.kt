/*
 * An immutable snapshot of the home screen that reducers replace with new copies. It holds
 * separate loading states for the owner refresh, the mobile configuration and the selected tab,
 * along with the received URL and the navigation level.
 */
package com.calvinor.android.features.home.action

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.base.model.MobileConfiguration

data class HomeState(
    val refreshOwnerState: SimpleLoadingState,
    val loadingMobileConfigurationState: SimpleLoadingState,
    val mobileConfiguration: MobileConfiguration?,
    val loadingSelectedTabState: SimpleLoadingState,
    val selectedTab: String?,
    val urlReceived: String?,
    val level: HomeNavigation,
    val refreshingNewsFeatureState: Boolean
) : State
