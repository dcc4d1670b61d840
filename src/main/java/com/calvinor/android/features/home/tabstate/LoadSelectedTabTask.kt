/*
 * Reads the home tab last saved for the current account and reports it through the task's success
 * or error callback.
 */
package com.calvinor.android.features.home.tabstate

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.PreferenceStore
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.usecase.BaseTask

class LoadSelectedTabTask(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val accountPreferencesDataSource: PreferenceStore,
) : BaseTask<LoadSelectedTabTask.EmptyTabRequest, LoadSelectedTabTask.ResponseValue, ErrorMessage>(EmptyTabRequest) {

    /**
     * The task takes no input, so this single object is the fixed request handed to the base
     * class.
     */
    object EmptyTabRequest : BaseTask.RequestValues

    data class ResponseValue(val selectedTab: String?) : BaseTask.ResponseValues

    override fun run(requestValues: EmptyTabRequest) {
        val owner = ownerLocalDataSource.state
        if (owner == null) {
            notifyError(ErrorMessage.fromText("No owner available"))
            return
        }

        // The key must match the one SaveSelectedTabTask writes. Whatever getString returns, null
        // included, is reported as success.
        val selectedTab = accountPreferencesDataSource.getString(owner.account.id, "prefs:homeSelectedTabTag")
        notifySuccess(ResponseValue(selectedTab))
    }
}
