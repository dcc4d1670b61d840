/*
 * Outcomes of loading the mobile configuration, sent into the store as HomeEntryPoint values:
 * loading, success with the chosen configuration, or failure with an error.
 */
package com.calvinor.android.features.home.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.base.model.MobileConfiguration

sealed class HomeLoadResult : HomeEntryPoint {
    data class OnSucceed(val bestMobileConfiguration: MobileConfiguration) : HomeLoadResult()

    data class OnFailed(val error: ErrorMessage) : HomeLoadResult()

    object OnLoading : HomeLoadResult()
}
