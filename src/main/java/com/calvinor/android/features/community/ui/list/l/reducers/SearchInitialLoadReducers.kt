/*
 * Pure reducers take the filter state and an action and return a new state, each tending the
 * initial search load of one tab. The tab reducers react only to TabEvent actions for their own
 * ScopeFilter with LoadType.Initial, and hand every other action back unchanged. clearReducer
 * reacts only to ListCommand.RefreshErrorHandled and puts an errored tab back to Idle. Since each
 * reducer writes only its own fields, the callers can chain them in any order.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.LoadType
import com.calvinor.android.features.community.ui.list.state.ScopeFilter
import com.calvinor.android.features.community.ui.list.state.TabEvent

val allReducer: FilterReducer = { state, action ->
    when (action) {
        is TabEvent -> {
            // Both checks must pass: a TabEvent for another tab, or with any LoadType other than
            // Initial, returns the same state object, so this reducer never touches those loads.
            if (action.tab != ScopeFilter.All || action.type != LoadType.Initial) {
                state
            } else {
                // Only Succeeded, Failed, Canceled and Started are handled here; any other
                // TabEvent subtype that passes the guard throws IllegalStateException instead of
                // being ignored.
                when (action) {
                    is TabEvent.Succeeded -> {
                        // An initial load replaces the stored results and cursor outright rather
                        // than appending to them, and it ends the loading state by setting Idle.
                        state.copy(
                            searchAllResults = action.result,
                            searchAllCursor = action.cursor,
                            searchAllInitialState = SimpleLoadingState.Idle
                        )
                    }
                    is TabEvent.Failed -> {
                        // Failure changes only the loading state, so the results and cursor from
                        // the last good load stay in place; the ErrorMessage is built from the
                        // event's errorMessage.
                        state.copy(
                            searchAllInitialState = SimpleLoadingState.ErrorState(
                                errorMessage = ErrorMessage.fromError(action.errorMessage)
                            )
                        )
                    }
                    is TabEvent.Canceled -> {
                        // A canceled load goes back to Idle with no error, and the previous
                        // results are left as they were.
                        state.copy(
                            searchAllInitialState = SimpleLoadingState.Idle
                        )
                    }
                    is TabEvent.Started -> {
                        // Starting sets only the loading state; results are not cleared, so old
                        // results stay in state while the new load runs.
                        state.copy(
                            searchAllInitialState = SimpleLoadingState.Loading
                        )
                    }
                    else -> throw IllegalStateException("action not handled")
                }
            }
        }
        else -> state
    }
}


val followedReducer: FilterReducer = { state, action ->
    when (action) {
        is TabEvent -> {
            // This reducer mirrors allReducer but matches ScopeFilter.Followed and writes only the
            // searchFollowed fields.
            if (action.tab != ScopeFilter.Followed || action.type != LoadType.Initial) {
                state
            } else {
                when (action) {
                    is TabEvent.Succeeded -> {
                        state.copy(
                            searchFollowedResults = action.result,
                            searchFollowedCursor = action.cursor,
                            searchFollowedInitialState = SimpleLoadingState.Idle
                        )
                    }
                    is TabEvent.Failed -> {
                        state.copy(
                            searchFollowedInitialState = SimpleLoadingState.ErrorState(
                                errorMessage = ErrorMessage.fromError(action.errorMessage)
                            )
                        )
                    }
                    is TabEvent.Canceled -> {
                        state.copy(
                            searchFollowedInitialState = SimpleLoadingState.Idle
                        )
                    }
                    is TabEvent.Started -> {
                        state.copy(
                            searchFollowedInitialState = SimpleLoadingState.Loading
                        )
                    }
                    else -> throw IllegalStateException("action not handled")
                }
            }
        }
        else -> state
    }
}

val writableReducer: FilterReducer = { state, action ->
    when (action) {
        is TabEvent -> {
            // This reducer mirrors allReducer but matches ScopeFilter.Writable and writes only the
            // searchWritable fields.
            if (action.tab != ScopeFilter.Writable || action.type != LoadType.Initial) {
                state
            } else {
                when (action) {
                    is TabEvent.Succeeded -> {
                        state.copy(
                            searchWritableResults = action.result,
                            searchWritableCursor = action.cursor,
                            searchWritableInitialState = SimpleLoadingState.Idle
                        )
                    }
                    is TabEvent.Failed -> {
                        state.copy(
                            searchWritableInitialState = SimpleLoadingState.ErrorState(
                                errorMessage = ErrorMessage.fromError(action.errorMessage)
                            )
                        )
                    }
                    is TabEvent.Canceled -> {
                        state.copy(
                            searchWritableInitialState = SimpleLoadingState.Idle
                        )
                    }
                    is TabEvent.Started -> {
                        state.copy(
                            searchWritableInitialState = SimpleLoadingState.Loading
                        )
                    }
                    else -> throw IllegalStateException("action not handled")
                }
            }
        }
        else -> state
    }
}

// Resets the initial-load state of the tab whose error has been handled.
val clearReducer: FilterReducer = { state, action ->
    when (action) {
        is ListCommand.RefreshErrorHandled -> {
            // The branches are checked in the order All, Followed, Writable, and only the first
            // match is reset. For example, if All and Followed hold equal error messages, one
            // RefreshErrorHandled clears All only, and a second one is needed for Followed.
            when {
                // A tab matches only when it is in ErrorState and its message equals the handled
                // one by ==; a message matching no tab leaves the state unchanged.
                state.searchAllInitialState is SimpleLoadingState.ErrorState &&
                    action.errorMessage == state.searchAllInitialState.errorMessage -> {
                    state.copy(
                        searchAllInitialState = SimpleLoadingState.Idle
                    )
                }
                state.searchFollowedInitialState is SimpleLoadingState.ErrorState &&
                    action.errorMessage == state.searchFollowedInitialState.errorMessage -> {
                    state.copy(
                        searchFollowedInitialState = SimpleLoadingState.Idle
                    )
                }
                state.searchWritableInitialState is SimpleLoadingState.ErrorState &&
                    action.errorMessage == state.searchWritableInitialState.errorMessage -> {
                    state.copy(
                        searchWritableInitialState = SimpleLoadingState.Idle
                    )
                }
                else -> state
            }
        }
        else -> state
    }
}
