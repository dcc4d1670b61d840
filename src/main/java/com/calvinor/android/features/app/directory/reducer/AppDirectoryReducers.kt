/*
 * Holds reducers written as lambdas from the current state and an action to a new state. When no
 * branch matches, each one returns the state it was given. mainReducer moves an entry list's data
 * state through loading, locally loaded, fetched and failed. entryListReducer sets and clears the
 * clicked link. entryItemReducer works on the view state alone to clear an error once it has been
 * handled. loadingReducer handles navigating up. Some branches throw IllegalStateException when an
 * action arrives in a view state they do not expect.
 */
package com.calvinor.android.features.app.directory.reducer

import com.calvinor.android.features.app.directory.callback.AppDirectoryMode
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.ClearClickedLink
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesFailed
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesFetched
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesLoadedLocally
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.EntriesLoading
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.ErrorHandledResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.OpenLink as LinkClicked
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.NavigateUpAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.AppDirectoryEntryListState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.DirectoryListState as AppDirectoryListState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.DataState

object AppDirectoryReducers {

/**
 * Each branch rebuilds the entry list state with the same directoryId and directory and changes
 * only its data state.
 */
val mainReducer = { state: AppDirectoryState, action: AppDirectoryResult ->
    var result = state
    val viewState = state.viewState
    when {
        // EntriesLoading is matched before the view state is checked, so outside an entry list it
        // reaches the throw instead of being ignored.
        action is EntriesLoading -> {
            if (viewState is AppDirectoryEntryListState) {
                result = state.copy(
                    viewState = AppDirectoryEntryListState(
                        viewState.directoryId,
                        viewState.directory, DataState.Loading
                    )
                )
            } else {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            }
        }
        action is EntriesLoadedLocally && viewState is AppDirectoryEntryListState -> {
            // An empty local result leaves the list Loading, so no empty list is shown before the
            // remote fetch answers.
            if (action.directoryEntries.isEmpty()) {
                result = state.copy(
                    viewState = AppDirectoryEntryListState(
                        viewState.directoryId, viewState.directory,
                        DataState.Loading
                    )
                )
            } else {
                // isLoading stays true because the remote fetch starts right after these local
                // entries are dispatched.
                result = state.copy(
                    viewState = AppDirectoryEntryListState(
                        viewState.directoryId, viewState.directory,
                        DataState.Displayed(
                            error = null,
                            directoryEntries = action.directoryEntries,
                            clickedLink = null,
                            isLoading = true
                        )
                    )
                )
            }
        }
        action is EntriesFailed && viewState is AppDirectoryEntryListState -> {
            val dataState = viewState.dataState
            // Example: local entries showed 3 items and the remote fetch fails; the 3 items stay
            // with the error attached and isLoading false. With nothing displayed, the list
            // becomes DataState.Error.
            if (dataState is DataState.Displayed) {
                result = state.copy(
                    viewState = AppDirectoryEntryListState(
                        viewState.directoryId, viewState.directory,
                        dataState.copy(
                            error = action.error,
                            isLoading = false
                        )
                    )
                )
            } else {
                result = state.copy(
                    viewState = AppDirectoryEntryListState(
                        viewState.directoryId, viewState.directory,
                        DataState.Error(action.error)
                    )
                )
            }
        }
        action is EntriesFetched && viewState is AppDirectoryEntryListState -> {
            // An empty remote result gives Idle even if local entries were displayed; for example,
            // 2 cached entries followed by 0 fetched ones leave no list.
            if (action.directoryEntries.isEmpty()) {
                result = state.copy(
                    viewState = AppDirectoryEntryListState(
                        viewState.directoryId,
                        viewState.directory,
                        DataState.Idle
                    )
                )
            } else {
                // Fetched entries replace the local ones and clear both the error and the clicked
                // link.
                result = state.copy(
                    viewState = AppDirectoryEntryListState(
                        viewState.directoryId,
                        viewState.directory,
                        DataState.Displayed(
                            error = null,
                            directoryEntries = action.directoryEntries,
                            clickedLink = null,
                            isLoading = false
                        )
                    )
                )
            }
        }
    }
    result
}

/**
 * Stores the link the user clicked in the displayed data, or clears it again; both actions throw
 * unless the data state is Displayed.
 */
val entryListReducer = { state: AppDirectoryState, action: AppDirectoryResult ->
    var result = state
    val viewState = state.viewState
    when {
        viewState is AppDirectoryEntryListState && action is LinkClicked -> {
            if (viewState.dataState is DataState.Displayed) {
                result = state.copy(
                    viewState = viewState.copy(
                        dataState = (viewState.dataState as DataState.Displayed).copy(clickedLink = action.link)
                    )
                )
            } else {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            }
        }
        // Clearing resets clickedLink to null and leaves the entries and error unchanged.
        viewState is AppDirectoryEntryListState && action is ClearClickedLink -> {
            if (viewState.dataState is DataState.Displayed) {
                result =
                    state.copy(
                        viewState = viewState.copy(
                            dataState = (viewState.dataState as DataState.Displayed).copy(
                                clickedLink = null
                            )
                        )
                    )
            } else {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            }
        }
    }
    result
}

/**
 * Takes only the view state, not the whole screen state.
 */
val entryItemReducer = { state: AppDirectoryViewState, action: AppDirectoryResult ->
    var result = state
    when {
        // Requires an entry list state whose data state is Displayed.
        action is ErrorHandledResult && state is AppDirectoryEntryListState && state.dataState is DataState.Displayed -> {
            val dataState = state.dataState as DataState.Displayed
            // The error is cleared only when it equals the handled one, so a different error set
            // after it stays visible.
            if (dataState.error == action.error) {
                result = state.copy(dataState = dataState.copy(error = null))
            }
        }
    }
    result
}

/**
 * Handles NavigateUpAction; the mode check comes first, so DetailsMode always gives a loading
 * directory list.
 */
val loadingReducer = { state: AppDirectoryState, action: AppDirectoryResult ->
    var result = state
    when {
        state.mode is AppDirectoryMode.DetailsMode && action is NavigateUpAction -> {
            result = state.copy(viewState = AppDirectoryListState.Loading)
        }
        // Reached only outside DetailsMode; for example, null cached directories give a Displayed
        // list that is empty and not loading.
        state.viewState is AppDirectoryEntryListState && action is NavigateUpAction -> {
            result = state.copy(
                viewState = AppDirectoryListState.Displayed(null, directories = state.directories ?: listOf(), false)
            )
        }
    }
    result
}
}
