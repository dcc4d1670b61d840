/*
 * Wraps the two tab preference tasks. Each call builds a fresh task from the shared owner and
 * preference sources and runs it on the injected task handler.
 */
package com.calvinor.android.features.home.tabstate

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.PreferenceStore
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskHandler

class TabPreferenceRepository(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val accountPreferencesDataSource: PreferenceStore,
    private val localTaskHandler: TaskHandler
) {

    fun loadSelectedTab(callback: BaseTask.Callback<LoadSelectedTabTask.ResponseValue, ErrorMessage>) {
        val loadSelectedTabTask = LoadSelectedTabTask(ownerLocalDataSource, accountPreferencesDataSource)
        // The caller's callback receives the stored tab or the no-owner error.
        localTaskHandler.execute(loadSelectedTabTask, callback)
    }

    fun saveSelectedTab(request: SaveSelectedTabTask.RequestValues) {
        val saveSelectedTabTask = SaveSelectedTabTask(ownerLocalDataSource, accountPreferencesDataSource, request)
        // No callback is given, so the caller learns neither success nor failure of the save.
        localTaskHandler.execute(saveSelectedTabTask, null)
    }
}
