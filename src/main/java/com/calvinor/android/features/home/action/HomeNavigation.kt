/*
 * Navigation targets held in HomeState.level: a feature sub-screen with its toolbar up icon and
 * title, navigating up, or navigating back.
 */
package com.calvinor.android.features.home.action

import com.calvinor.android.features.base.model.FeatureType

sealed class HomeNavigation {

    data class SecondScreen(
        val feature: FeatureType,
        val toolbarUpIcon: HomeIcon,
        val toolbarTitle: String
    ) : HomeNavigation()

    object OnNavigateUp : HomeNavigation()

    object OnNavigateBack : HomeNavigation()
}
