/*
 * Gives callers one entry point for static navigation. Fetching runs a fresh
 * FetchStaticNavigationUseCase through the task handler with the shared data sources. Observing
 * reads straight from the local state holder that the use case writes on success.
 */
package com.calvinor.android.features.staticnavigation.domain

import androidx.lifecycle.LiveData
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskHandler

class StaticNavigationRepository(
    private val staticNavigationLocalDataSource: NavigationState,
    private val staticNavigationRemoteDataSource: DestinationParser,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val taskHandler: TaskHandler,
) {

    fun fetchStaticNavigation(callback: BaseTask.Callback<FetchStaticNavigationUseCase.ResponseValue, ErrorMessage>) {
        taskHandler.execute(
            FetchStaticNavigationUseCase(
                staticNavigationLocalDataSource = staticNavigationLocalDataSource,
                staticNavigationRemoteDataSource = staticNavigationRemoteDataSource,
                ownerLocalDataSource = ownerLocalDataSource,
            ),
            callback,
        )
    }

    /**
     * Emits whatever the fetch use case last stored, so observers see new navigation only after a
     * successful fetch.
     */
    fun observeStaticNavigation(): LiveData<NavigationItem> = staticNavigationLocalDataSource.stateLiveData
}
