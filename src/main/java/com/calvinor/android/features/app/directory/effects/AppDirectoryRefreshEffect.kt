/*
 * Runs the loading of the directory list as an effect that takes an action, the store and next.
 * Every action is first passed to next. Afterwards an InitResult that leaves the view state
 * Initial, or any Retry, starts a refresh. The refresh sends RefreshLoading, reads local
 * directories and dispatches them, then fetches remote directories and dispatches
 * DirectoriesFetched or DirectoriesFailed. A failed local read ends the chain with no remote
 * fetch.
 */
package com.calvinor.android.features.app.directory.effects

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.app.directory.domain.DirectoryInteractor
import com.calvinor.android.features.app.directory.domain.FetchDirectoriesUseCase
import com.calvinor.android.features.app.directory.domain.QueryAppDirectoryListUseCase
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.DirectoriesFailed
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.DirectoriesFetched
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.DirectoriesLoadedLocally
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.InitResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.RefreshLoading
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.Retry as RefreshRequested
import com.calvinor.android.features.app.directory.callback.AppDirectoryState as AppDirectoryScreenState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.Initial
import com.calvinor.android.usecase.SimpleTask

/**
 * Implements the same three-argument function type as the other effects; its only state is the
 * interactor.
 */
class AppDirectoryRefreshEffect constructor(private val appDirectoryUseCase: DirectoryInteractor) :
    (AppDirectoryResult, Store<AppDirectoryScreenState, AppDirectoryResult>, (AppDirectoryResult) -> Unit) -> Unit {

    private fun createLoadCallback(
        store: Store<AppDirectoryScreenState, AppDirectoryResult>
    ): SimpleTask.SimpleCallback<FetchDirectoriesUseCase.ResponseValue> {
        return object : SimpleTask.SimpleCallback<FetchDirectoriesUseCase.ResponseValue> {

            override fun onSuccess(response: FetchDirectoriesUseCase.ResponseValue) {
                store.dispatch(DirectoriesFetched(response.appDirectories))
            }

            override fun onError(error: String) {
                // Fetch errors reach the reducers as an ErrorMessage built from the error text.
                store.dispatch(DirectoriesFailed(ErrorMessage.fromText(error)))
            }
        }
    }

    private fun loadDetails(store: Store<AppDirectoryScreenState, AppDirectoryResult>) {
        // RequestValues is passed without arguments, so the remote request carries no per-call
        // data.
        appDirectoryUseCase.fetchDirectories(FetchDirectoriesUseCase.RequestValues, createLoadCallback(store))
    }

    private fun requestDetails(
        next: (AppDirectoryResult) -> Unit,
        store: Store<AppDirectoryScreenState, AppDirectoryResult>
    ) {
        // The refresh reducer turns this into a Displayed directory list with the loading flag
        // set, keeping any cached directories.
        next(RefreshLoading)
        appDirectoryUseCase.loadLocalDirectories(createPageCallback(store))
    }

    private fun createPageCallback(
        store: Store<AppDirectoryScreenState, AppDirectoryResult>
    ): SimpleTask.SimpleCallback<QueryAppDirectoryListUseCase.ResponseValue> {
        return object : SimpleTask.SimpleCallback<QueryAppDirectoryListUseCase.ResponseValue> {

            override fun onSuccess(response: QueryAppDirectoryListUseCase.ResponseValue) {
                store.dispatch(DirectoriesLoadedLocally(response.appDirectories))
                // The remote fetch runs only after the local directories are dispatched; the local
                // onError does nothing, so it never leads to a fetch.
                loadDetails(store)
            }

            override fun onError(error: String) {
                // purposely left blank
            }
        }
    }

    override fun invoke(
        action: AppDirectoryResult,
        store: Store<AppDirectoryScreenState, AppDirectoryResult>,
        next: (AppDirectoryResult) -> Unit
    ) {
        // The action is reduced first, so the checks below see the view state after this action.
        next(action)
        when {
            // Example: InitResult with BrowseMode leaves an Initial view state unchanged, so a
            // refresh starts; with DetailsMode the reducer swaps in an entry list state, so none
            // starts.
            store.currentState.viewState is Initial && action is InitResult -> requestDetails(next, store)
            // Retry starts a refresh in any view state; the refresh reducer changes only Initial
            // or directory list states on RefreshLoading.
            action is RefreshRequested -> requestDetails(next, store)
        }
    }
}
