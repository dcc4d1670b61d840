/*
 * Models the screen states of the app directory feature, which the store's reducers produce: an
 * initial state, a directory list state, and an entry list state for one directory. Each Displayed
 * case carries its data together with an optional error and an isLoading flag, so shown data can
 * sit alongside a failure or a reload.
 */
package com.calvinor.android.features.app.directory.callback

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common3.State
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry

sealed class AppDirectoryViewState : State {
    object Initial : AppDirectoryViewState()

    sealed class DirectoryListState : AppDirectoryViewState() {
        object Empty : DirectoryListState()
        object Loading : DirectoryListState()
        object Idle : DirectoryListState()
        data class Error(val error: ErrorMessage) : DirectoryListState()
        data class Displayed(
            val error: ErrorMessage?,
            val directories: List<AppDirectory>,
            val isLoading: Boolean
        ) : DirectoryListState()
    }

    /**
     * Only directoryId must be given; directory may be null.
     */
    data class AppDirectoryEntryListState(
        val directoryId: String,
        val directory: AppDirectory?,
        val dataState: DataState
    ) : AppDirectoryViewState()

    /**
     * DataState extends AppDirectoryViewState, so it can be the view state by itself as well as
     * nested here.
     */
    sealed class DataState : AppDirectoryViewState() {
        object Loading : DataState()
        object Idle : DataState()
        data class Error(val message: ErrorMessage) : DataState()
        data class Displayed(
            val error: ErrorMessage?,
            val directoryEntries: List<AppDirectoryEntry>,
            val clickedLink: LocalizedString?,
            val isLoading: Boolean
        ) : DataState()
    }
}
