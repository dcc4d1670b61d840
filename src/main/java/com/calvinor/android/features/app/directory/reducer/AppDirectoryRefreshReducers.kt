/*
 * Reduces the screen state for start-up and refresh actions. InitResult stores the mode. With
 * DetailsMode it also opens an entry list for that mode's directory id, with no directory and
 * Loading data, and the entries effect reacts to that by starting its load. RefreshLoading shows
 * the directory list as loading, but only from an Initial or directory list view state; in other
 * view states it changes nothing.
 */
package com.calvinor.android.features.app.directory.reducer

import com.calvinor.android.features.app.directory.callback.AppDirectoryMode
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult.InitResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryState as AppDirectoryScreenState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.AppDirectoryEntryListState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.DataState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.DirectoryListState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.Initial

object AppDirectoryRefreshReducers {

val reducer = { state: AppDirectoryScreenState, action: AppDirectoryResult ->
    var result = state
    when {
        action is InitResult -> {
            when (val mode = action.mode) {
                // BrowseMode keeps the current view state, so an Initial state stays Initial and
                // the refresh effect then starts loading.
                AppDirectoryMode.BrowseMode -> result = state.copy(mode = action.mode)
                is AppDirectoryMode.DetailsMode -> result = state.copy(
                    mode = action.mode,
                    viewState = AppDirectoryEntryListState(
                        mode.appDirectoryId, directory = null, dataState = DataState.Loading
                    )
                )
            }
        }
        // The directory list shows as loading until the local and remote results arrive.
        action is AppDirectoryResult.RefreshLoading && (state.viewState is Initial || state.viewState is DirectoryListState) -> {
            // Example: with no cached directories this gives Displayed(null, emptyList(), true),
            // an empty list marked as loading.
            result = state.copy(viewState = DirectoryListState.Displayed(null, state.directories ?: emptyList(), true))
        }
    }
    result
}
}
