/*
 * Outcomes of refreshing the account owner for the home screen, carried through the home store as
 * HomeEntryPoint values.
 */
package com.calvinor.android.features.home.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.model.Owner

//region ######################################## ACTIONS #####################################################
sealed class OwnerAction : HomeEntryPoint {
    object Reset : OwnerAction()

    object Loading : OwnerAction()
    data class OnFailed(val error: ErrorMessage) : OwnerAction()
    /**
     * Carries the owner taken from the refresh response.
     */
    data class OnSucceed(val owner: Owner) : OwnerAction()
}
//endregion
