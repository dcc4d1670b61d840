/*
 * Runs the loading of one directory's entries as an effect that sits in the action path with the
 * store and a next function. A Retry action in the entry list starts the load. So does any other
 * action whose reduction moves the view state into the entry list from another state. The load
 * first sends EntriesLoading through next, then reads local entries and dispatches them, and only
 * after that fetches remote entries and dispatches EntriesFetched or EntriesFailed. A failed local
 * read is ignored, so no remote fetch follows it.
 */
package com.calvinor.android.features.app.directory.effects

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.app.directory.domain.DirectoryInteractor
import com.calvinor.android.features.app.directory.domain.FetchDirectoryEntriesUseCase
import com.calvinor.android.features.app.directory.domain.LoadLocalDirectoryEntriesUseCase
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesFailed
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesFetched
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesLoadedLocally
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesLoading
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.Retry as LoadEntries
import com.calvinor.android.features.app.directory.callback.AppDirectoryState as AppDirectoryScreenState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.AppDirectoryEntryListState
import com.calvinor.android.usecase.SimpleTask

/**
 * Implements a plain three-argument function type, so it can be called as an effect with an
 * action, the store and next; its only state is the interactor.
 */
class AppDirectoryEntriesEffect constructor(private val appDirectoryUseCase: DirectoryInteractor) : (
        AppDirectoryResult,
        Store<AppDirectoryScreenState, AppDirectoryResult>,
        (AppDirectoryResult) -> Unit
) -> Unit {

    /**
     * Callbacks run after invoke has returned and hold only the store, so their results go through
     * store.dispatch rather than next.
     */
    private fun createLoadCallback(
        store: Store<AppDirectoryScreenState, AppDirectoryResult>
    ): SimpleTask.SimpleCallback<FetchDirectoryEntriesUseCase.ResponseValue> {
        return object : SimpleTask.SimpleCallback<FetchDirectoryEntriesUseCase.ResponseValue> {

            override fun onSuccess(response: FetchDirectoryEntriesUseCase.ResponseValue) {
                store.dispatch(EntriesFetched(response.appDirectoryEntries))
            }

            override fun onError(error: String) {
                // The error text from the use case is wrapped with ErrorMessage.fromText before it
                // reaches the reducers.
                store.dispatch(EntriesFailed(ErrorMessage.fromText(error)))
            }
        }
    }

    private fun loadEntries(store: Store<AppDirectoryScreenState, AppDirectoryResult>) {
        // Safe cast: returns without fetching if the view state has left the entry list
        // before the local load completes.
        val viewState = store.currentState.viewState as? AppDirectoryEntryListState ?: return
        // The directory id comes from the view state current when the local load finishes, not
        // from the id that requestEntryList was given.
        appDirectoryUseCase.fetchDirectoryEntries(
            FetchDirectoryEntriesUseCase.RequestValues(viewState.directoryId),
            createLoadCallback(store)
        )
    }

    private fun requestEntryList(
        next: (AppDirectoryResult) -> Unit,
        store: Store<AppDirectoryScreenState, AppDirectoryResult>,
        directoryId: String
    ) {
        // Sent through next before the load starts; mainReducer throws on EntriesLoading outside
        // an entry list state, and both callers check for that state first.
        next(EntriesLoading)
        appDirectoryUseCase.loadLocalDirectoryEntries(
            LoadLocalDirectoryEntriesUseCase.RequestValues(directoryId),
            createPageCallback(store)
        )
    }

    /**
     * Callback for the local read, which is the first step of the local-then-remote chain.
     */
    private fun createPageCallback(
        store: Store<AppDirectoryScreenState, AppDirectoryResult>
    ): SimpleTask.SimpleCallback<LoadLocalDirectoryEntriesUseCase.ResponseValue> {
        return object : SimpleTask.SimpleCallback<LoadLocalDirectoryEntriesUseCase.ResponseValue> {

            override fun onSuccess(response: LoadLocalDirectoryEntriesUseCase.ResponseValue) {
                store.dispatch(EntriesLoadedLocally(response.appDirectoryEntries))
                // The remote fetch starts only after the local entries are dispatched, so cached
                // entries can show while the fetch runs.
                loadEntries(store)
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
        when (action) {
            is LoadEntries -> {
                // Retry is not forwarded to next here, so this effect passes nothing on for it; it
                // only restarts the load while an entry list is shown.
                val viewState = store.currentState.viewState
                if (viewState is AppDirectoryEntryListState) {
                    requestEntryList(next, store, viewState.directoryId)
                }
            }
            // The action is reduced first so that entering an entry list state can be detected.
            else -> {
                val currentState = store.currentState.viewState
                next(action)
                val incomingState = store.currentState.viewState
                // Example: InitResult with DetailsMode turns the view state from Initial into an
                // entry list for that id, so the load starts; EntriesFetched keeps the entry list
                // state, so it starts no second load.
                if (currentState !is AppDirectoryEntryListState && incomingState is AppDirectoryEntryListState) {
                    requestEntryList(next, store, incomingState.directoryId)
                }
            }
        }
    }
}
