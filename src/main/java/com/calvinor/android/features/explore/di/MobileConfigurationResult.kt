/*
 * Results of loading the mobile configuration. They are sent back into the store as entry points
 * so the reducers can fold them into ExploreState.
 */
package com.calvinor.android.features.explore.di

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.base.model.MobileConfiguration

sealed class MobileConfigurationResult : ExploreEntryPoint {
    object OnStarted : MobileConfigurationResult()
    object OnStopped : MobileConfigurationResult()
    data class OnFailed(val error: ErrorMessage) : MobileConfigurationResult()
    object OnReset : MobileConfigurationResult()
    /**
     * Holds the whole list returned by a successful load.
     */
    data class OnSucceed(
        val mobileConfigurationList: List<MobileConfiguration>
    ) : MobileConfigurationResult()
}
