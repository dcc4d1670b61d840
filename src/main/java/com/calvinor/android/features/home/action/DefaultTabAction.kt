/*
 * Outcomes of loading the saved default home tab, sent through the home store as HomeEntryPoint
 * values.
 */
package com.calvinor.android.features.home.action

import com.calvinor.android.common2.ErrorMessage

//region ######################################## ACTIONS #####################################################
sealed class DefaultTabAction : HomeEntryPoint {
    /**
     * The load worked, but no tab was stored.
     */
    object NoDefaultTab : DefaultTabAction()

    object Loading : DefaultTabAction()
    data class OnFailed(val error: ErrorMessage) : DefaultTabAction()
    data class OnSucceed(val selectedTab: String) : DefaultTabAction()
}
//endregion
