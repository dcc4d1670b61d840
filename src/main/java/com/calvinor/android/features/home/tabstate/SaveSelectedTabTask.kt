/*
 * Stores the chosen home tab for the current account under the same key LoadSelectedTabTask reads.
 */
package com.calvinor.android.features.home.tabstate

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.PreferenceStore
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.usecase.BaseTask

class SaveSelectedTabTask(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val accountPreferencesDataSource: PreferenceStore,
    request: SaveSelectedTabTask.RequestValues
) : BaseTask<SaveSelectedTabTask.RequestValues, SaveSelectedTabTask.SaveTabResponse, ErrorMessage>(request) {

    data class RequestValues(val selectedTab: String?) : BaseTask.RequestValues

    object SaveTabResponse : BaseTask.ResponseValues

    override fun run(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.state
        // Without an owner there is no account id to key the value by, so the task fails before
        // touching preferences.
        if (owner == null) {
            notifyError(ErrorMessage.fromText("No owner available"))
            return
        }

        // A null selectedTab is passed to save as is.
        accountPreferencesDataSource.save(
            owner.account.id,
            "prefs:homeSelectedTabTag",
            requestValues.selectedTab
        )

        // SaveTabResponse carries no data; success only signals that save returned.
        notifySuccess(SaveTabResponse)
    }
}
