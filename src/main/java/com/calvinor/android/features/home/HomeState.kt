/*
 * Lists what the home screen can show: idle, closed, a top-level view with tabs and a selected
 * tab, a second-level view of one feature with a toolbar icon and title, or an error. Both content
 * levels carry the owner and a loading flag.
 */
package com.calvinor.android.features.home

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.home.action.HomeIcon
import com.calvinor.android.features.home.tab.HomeTab

sealed class HomeState {

    object Idle : HomeState()

    object Closed : HomeState()

    data class MainLevel(
        val isLoading: Boolean,
        val owner: Owner,
        val tabs: List<HomeTab>,
        val selectedTab: String,
    ) : HomeState()

    data class SecondLevel(
        val isLoading: Boolean,
        val owner: Owner,
        val feature: FeatureType,
        val toolbarUpIcon: HomeIcon,
        val toolbarTitle: String,
    ) : HomeState()

    data class Error(val error: ErrorMessage) : HomeState()
}
