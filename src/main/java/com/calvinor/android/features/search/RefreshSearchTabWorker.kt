/*
 * Refreshes the locally stored search tabs in the background, but only for a signed-in user.
 * doWork checks the authentication state and then calls refreshTabs, which fetches the tabs from
 * the remote source. On success, the local list is cleared and replaced with only the tabs whose
 * template is a default source. A signed-out user gives failure, and any other fetch result asks
 * WorkManager to retry.
 */
package com.calvinor.android.features.search

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.search.model.SearchDefaults
import com.calvinor.android.features.search.presentation.SearchTabResult
import com.calvinor.android.features.search.presentation.SearchTabLocalDataSource
import com.calvinor.android.features.search.presentation.SearchTabRemoteDataSource

/**
 * A Worker used to fetch the search tabs from the remote data source and store them in the local data source.
 */
class RefreshSearchTabWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ownerUseCase: AuthenticationRepository,
    private val searchTabLocalDataSource: SearchTabLocalDataSource,
    private val searchTabRemoteDataSource: SearchTabRemoteDataSource
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // The when is exhaustive over AuthState, so a signed-out user stops the work with no
        // retry.
        return when (ownerUseCase.computeState()) {
            is AuthState.Authenticated -> {
                refreshTabs()
            }
            AuthState.SignedOut -> {
                Result.failure()
            }
        }
    }

    private fun refreshTabs(): Result {
        val result = searchTabRemoteDataSource.fetchSearchTabs()

        return when (result) {
            is SearchTabResult.Success -> {
                searchTabLocalDataSource.clear()
                // For example, if three tabs are fetched and one has a template outside
                // defaultSources, two tabs are stored.
                searchTabLocalDataSource.items = result.tabs.filter {
                    it.template in SearchDefaults.defaultSources
                }
                Result.success()
            }
            else -> {
                // Any result other than Success, such as a failed fetch, returns retry, so
                // WorkManager runs the work again later.
                Result.retry()
            }
        }
    }
}
