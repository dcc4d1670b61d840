/*
 * Steps AppDirectoryState through the directory list reducers and the entry list reducers one
 * result at a time. Each step feeds the previous state back in, as the store would. A directory
 * list state moves to the entry list of the clicked directory, and navigating up returns to the
 * list. Errors stay shown beside the kept data until an ErrorHandledResult carrying that same
 * error clears them. DetailsMode skips the list and starts on one directory's entries.
 */
package com.calvinor.android.features.app.directory.reducer

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.app.directory.callback.AppDirectoryMode
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.AppDirectoryEntryListState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.DataState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.DirectoryListState
import com.calvinor.android.features.app.directory.callback.asReducer
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 20: the app directory list and one directory's entries, as the store's reducers step through them. */
class AppDirectoryReducersTest {

    /**
     * Both directories have no name and true as their last field; timesheets is an entry of "d1".
     */
    private val tools = AppDirectory("d1", null, true)
    private val hr = AppDirectory("d2", null, true)
    private val timesheets = AppDirectoryEntry("e1", "d1", LocalizedString(mapOf("en" to "https://timesheets.invalid")), emptyList(), LocalizedString(mapOf("en" to "Timesheets")), null)
    /**
     * The starting point: browse mode, a null second field, and a directory list that is still
     * loading.
     */
    private val browsing = AppDirectoryState(AppDirectoryMode.BrowseMode, null, DirectoryListState.Loading)

    @Test
    fun failedFetchKeepsTheLocalListAndHandlingClearsTheError() {
        val error = ErrorMessage.fromText("offline")
        var state = DirectoryReducers.directoryReducer(browsing, AppDirectoryResult.DirectoriesLoadedLocally(listOf(tools, hr)))
        // A local load shows the list with no error, and its trailing flag is true.
        assertEquals(DirectoryListState.Displayed(null, listOf(tools, hr), true), state.viewState)

        state = DirectoryReducers.directoryReducer(state, AppDirectoryResult.DirectoriesFailed(error))
        // A failed fetch keeps the locally loaded directories and shows the error, and the
        // trailing flag becomes false.
        assertEquals(DirectoryListState.Displayed(error, listOf(tools, hr), false), state.viewState)

        // Handling an older error leaves the shown one; handling the shown one clears it.
        val clear = asReducer(DirectoryReducers.clearMatchingReducer)
        // asReducer wraps clearMatchingReducer so it can be called like a reducer; an error that
        // differs from the shown one leaves the state equal.
        assertEquals(state, clear(state, AppDirectoryResult.ErrorHandledResult(ErrorMessage.fromText("older"))))
        assertEquals(DirectoryListState.Displayed(null, listOf(tools, hr), false), clear(state, AppDirectoryResult.ErrorHandledResult(error)).viewState)
    }

    @Test
    fun openingADirectoryLoadsItsEntriesAndUpReturnsToTheList() {
        var state = DirectoryReducers.directoryReducer(browsing, AppDirectoryResult.DirectoriesFetched(listOf(tools)))
        // A click switches the view to the entry list for the clicked directory's id, still
        // loading.
        state = DirectoryReducers.directoryReducer(state, AppDirectoryResult.ItemClicked(tools))
        assertEquals(AppDirectoryEntryListState("d1", tools, DataState.Loading), state.viewState)

        // An empty local result keeps loading; an empty remote result settles to Idle.
        state = AppDirectoryReducers.mainReducer(state, AppDirectoryResult.EntriesLoadedLocally(emptyList()))
        assertEquals(DataState.Loading, (state.viewState as AppDirectoryEntryListState).dataState)
        // The remote result settles the state, so an empty remote list gives Idle while the
        // earlier empty local list did not.
        state = AppDirectoryReducers.mainReducer(state, AppDirectoryResult.EntriesFetched(emptyList()))
        assertEquals(DataState.Idle, (state.viewState as AppDirectoryEntryListState).dataState)

        // Going up restores the directory list from the earlier fetch, [tools], with no error and
        // the flag false.
        state = AppDirectoryReducers.loadingReducer(state, AppDirectoryResult.NavigateUpAction)
        assertEquals(DirectoryListState.Displayed(null, listOf(tools), false), state.viewState)
    }

    @Test
    fun aFailedEntryFetchKeepsTheEntriesAndHandlingClearsTheError() {
        val error = ErrorMessage.fromText("offline")
        var state = DirectoryReducers.directoryReducer(browsing, AppDirectoryResult.ItemClicked(tools))
        state = AppDirectoryReducers.mainReducer(state, AppDirectoryResult.EntriesLoadedLocally(listOf(timesheets)))
        state = AppDirectoryReducers.mainReducer(state, AppDirectoryResult.EntriesFailed(error))
        // The failed fetch keeps the locally loaded entry beside the error; the third field stays
        // null.
        assertEquals(DataState.Displayed(error, listOf(timesheets), null, false), (state.viewState as AppDirectoryEntryListState).dataState)

        state = asReducer(AppDirectoryReducers.entryItemReducer)(state, AppDirectoryResult.ErrorHandledResult(error))
        assertEquals(DataState.Displayed(null, listOf(timesheets), null, false), (state.viewState as AppDirectoryEntryListState).dataState)
    }

    @Test
    fun detailsModeOpensStraightOnTheEntryList() {
        val mode = AppDirectoryMode.DetailsMode("d2", "HR")
        // Only an id and a title are known in this mode, so the entry list starts loading for "d2"
        // with a null directory.
        val state = AppDirectoryRefreshReducers.reducer(browsing, AppDirectoryResult.InitResult(mode))
        assertEquals(AppDirectoryState(mode, null, AppDirectoryEntryListState("d2", null, DataState.Loading)), state)
    }
}
