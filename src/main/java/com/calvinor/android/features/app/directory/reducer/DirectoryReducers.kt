/*
 * Holds three reducers, each taking the current state and an AppDirectoryResult and returning the
 * next state. Any action a reducer doesn't match leaves its input unchanged. directoryReducer
 * works on the whole AppDirectoryState. It handles local loads, fetches, errors and item clicks
 * only while the view is in a DirectoryListState, but ResetAction applies in any state. The other
 * two reducers act on the view state alone.
 */
package com.calvinor.android.features.app.directory.reducer

import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.DirectoriesFetched as DirectoriesFetchedAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.DirectoriesLoadedLocally as DirectoriesLoadedAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.DirectoriesFailed as ErrorAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.ErrorHandledResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.NavigateUpAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.ItemClicked as OpenDirectoryAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.ResetAction
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.common3.Reducer
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState

object DirectoryReducers {

val directoryReducer: Reducer<AppDirectoryState, AppDirectoryResult> = { state, action ->
    when {
        // Reset applies from any view state, including an open entry list, and leaves the stored
        // directories as they are.
        action is ResetAction -> {
            state.copy(viewState = AppDirectoryViewState.DirectoryListState.Empty)
        }

        // After a local load, an empty list moves to Empty and clears directories. A non-empty
        // list is shown with isLoading true, which stays until a fetch or error result sets it to
        // false.
        action is DirectoriesLoadedAction && state.viewState is AppDirectoryViewState.DirectoryListState -> {
            if (action.directories.isEmpty()) {
                state.copy(viewState = AppDirectoryViewState.DirectoryListState.Empty, directories = emptyList())
            } else {
                state.copy(viewState = AppDirectoryViewState.DirectoryListState.Displayed(error = null, directories = action.directories, isLoading = true), directories = action.directories)
            }
        }

        action is ErrorAction && state.viewState is AppDirectoryViewState.DirectoryListState -> {
            // An error over a displayed list keeps the rows, stops the loading flag and attaches
            // the error. In any other list state the view becomes Error, and the rows are no
            // longer shown.
            when (val viewState = state.viewState) {
                is AppDirectoryViewState.DirectoryListState.Displayed -> state.copy(viewState = viewState.copy(isLoading = false, error = action.error))
                else -> state.copy(viewState = AppDirectoryViewState.DirectoryListState.Error(error = action.error))
            }
        }

        action is DirectoriesFetchedAction && state.viewState is AppDirectoryViewState.DirectoryListState -> {
            // An empty fetch goes to Idle, not Empty as an empty local load does, and still stores
            // the empty list.
            if (action.directories.isEmpty()) {
                state.copy(viewState = AppDirectoryViewState.DirectoryListState.Idle, directories = action.directories)
            } else {
                state.copy(viewState = AppDirectoryViewState.DirectoryListState.Displayed(error = null, directories = action.directories, isLoading = false), directories = action.directories)
            }
        }

        // Opening a directory replaces the list view with an entry list in Loading. The
        // directories stay in the state, so a later list state can use them again.
        action is OpenDirectoryAction && state.viewState is AppDirectoryViewState.DirectoryListState -> {
            state.copy(viewState = AppDirectoryViewState.AppDirectoryEntryListState(
                directoryId = action.appDirectory.id,
                directory = action.appDirectory,
                dataState = AppDirectoryViewState.DataState.Loading
            ))
        }
        else -> state
    }
}

val clearMatchingReducer: Reducer<AppDirectoryViewState, AppDirectoryResult> = { state, action ->
    when {
        // The error is cleared only if it equals the handled one. If the view holds error E2 and
        // E1 is reported handled, the state is returned unchanged, so a newer error stays visible.
        action is ErrorHandledResult && state is AppDirectoryViewState.DirectoryListState.Displayed -> {
            state.takeIf {
                it.error == action.error
            }?.copy(error = null) ?: state
        }
        else -> state
    }
}

val clearSelectionReducer: Reducer<AppDirectoryViewState, AppDirectoryResult> = { state, action ->
    when {
        // Navigating up from any list state moves to Loading; an entry list view is left unchanged
        // by this reducer.
        state is AppDirectoryViewState.DirectoryListState && action is NavigateUpAction -> {
            AppDirectoryViewState.DirectoryListState.Loading
        }
        else -> state
    }
}
}
