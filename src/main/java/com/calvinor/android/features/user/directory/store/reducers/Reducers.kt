/*
 * Defines pure reducers that each take the current state and a DirectoryAction and return the next
 * state. Each one reacts to a single action type and returns the state it got, unchanged, for
 * every other action. Three of them (selectReducer, clearFieldReducer and resetReducer) work on
 * the whole SearchUserState: the typed query, the validated query and the inner result state. The
 * other seven see only the SearchResultState and can be lifted with asReducer, which writes their
 * result back into internalState. Together they form a small state machine: Empty or Failed go to
 * Loading2 on Reset, Loading2 moves on to Results, Loading or Failed, and Results tracks a
 * load-more flag and a load-more error.
 */
package com.calvinor.android.features.user.directory.store.reducers

import com.calvinor.android.features.user.directory.listener.DirectoryAction
import com.calvinor.android.features.user.directory.listener.DirectoryAction.Clear
import com.calvinor.android.features.user.directory.listener.DirectoryAction.KeywordsChanged
import com.calvinor.android.features.user.directory.listener.DirectoryAction.LoadMoreRequested
import com.calvinor.android.features.user.directory.listener.DirectoryAction.OnError
import com.calvinor.android.features.user.directory.listener.DirectoryAction.OnErrorLoadingMore
import com.calvinor.android.features.user.directory.listener.DirectoryAction.OnResult
import com.calvinor.android.features.user.directory.listener.DirectoryAction.OnResultLoadingMore
import com.calvinor.android.features.user.directory.listener.DirectoryAction.Refresh
import com.calvinor.android.features.user.directory.listener.DirectoryAction.Reset
import com.calvinor.android.features.user.directory.listener.DirectoryAction.Search
import com.calvinor.android.features.user.directory.listener.SearchResultState
import com.calvinor.android.features.user.directory.listener.SearchResultState.Results
import com.calvinor.android.features.user.directory.listener.SearchUserState
import com.calvinor.android.features.user.directory.model.SearchUserQuery

object DirectoryReducers {
object Reducers {

val selectReducer: (SearchUserState, DirectoryAction) -> SearchUserState = { state, action ->
    when (action) {
        is KeywordsChanged -> {
            // Comparing keywords means a repeat of the same text leaves the current results alone.
            // A real change clears the validated query and drops the inner state to Empty, so
            // results for the old text are not kept.
            if (action.keywords != state.queryField.keywords) {
                state.copy(
                    queryField = state.queryField.withKeywords(action.keywords),
                    validatedQuery = SearchUserQuery(""),
                    internalState = SearchResultState.Empty,
                )
            } else {
                state
            }
        } else -> {
            state
        }
    }
}

val clearFieldReducer: (SearchUserState, DirectoryAction) -> SearchUserState = { state, action ->
    when (action) {
        is Refresh -> {
            // Refresh copies the typed query into validatedQuery only while the inner state is
            // Empty. Otherwise the existing validated query and results are kept.
            if (state.internalState is SearchResultState.Empty) {
                state.copy(validatedQuery = state.queryField)
            } else {
                state
            }
        }
        else -> state
    }
}

val resetStateReducer: (SearchResultState, DirectoryAction) -> SearchResultState = { state, action ->
    when (action) {
        is Reset -> {
            // Reset starts a load only from Empty or Failed, by moving to Loading2. A reset during
            // Initial, Loading or Results is ignored.
            when (state) {
                is SearchResultState.Empty, is SearchResultState.Failed -> SearchResultState.Loading2
                else -> state
            }
        }
        else -> state
    }
}

val resultsReducer: (SearchResultState, DirectoryAction) -> SearchResultState = { state, action ->
    when (action) {
        is OnResult -> {
            // OnResult is accepted only in Loading2, so a result that arrives in any other state
            // is dropped. The new Results starts with isLoadingMore false and no load-more error.
            when(state) {
                is SearchResultState.Loading2 -> {
                    Results(
                        action.users,
                        false,
                        null,
                    )
                }
                else -> {
                    state
                }
            }
        }
        else -> {
            state
        }
    }
}

val returnToIdleReducer: (SearchResultState, DirectoryAction) -> SearchResultState = { state, action ->
    when (action) {
        is LoadMoreRequested -> {
            // LoadMoreRequested only turns Loading2 into Loading. In Results or any other state it
            // does nothing here.
            when (state) {
                is SearchResultState.Loading2 -> {
                    SearchResultState.Loading
                }
                else -> {
                    state
                }
            }
        }
        else -> state
    }
}

val startReducer: (SearchResultState, DirectoryAction) -> SearchResultState = { state, action ->
    when (action) {
        is OnError -> {
            when (state) {
                is SearchResultState.Loading2 -> {
                    // OnError during Loading2 becomes Failed carrying the error. Reset can later
                    // move that state back to Loading2.
                    SearchResultState.Failed(action.error)
                }
                else -> {
                    state
                }
            }
        }
        else -> state
    }
}

val showLoadingReducer: (SearchResultState, DirectoryAction) -> SearchResultState = { state, action ->
    when (action) {
        is Search -> {
            when (state) {
                is Results -> {
                    // Search marks an existing Results as loading more and clears any earlier
                    // load-more error, while the users already loaded stay in place.
                    state.copy(isLoadingMore = true, errorLoadingMore = null)
                }
                else -> {
                    state
                }
            }
        }
        else -> state
    }
}

val errorReducer: (SearchResultState, DirectoryAction) -> SearchResultState = { state, action ->
    when (action) {
        is OnErrorLoadingMore -> {
            // A failed extra page keeps the users already loaded, records the error beside them
            // and ends the loading flag.
            when (state) {
                is Results -> {
                    state.copy(
                        isLoadingMore = false,
                        errorLoadingMore = action.error,
                    )
                }
                else -> {
                    state
                }
            }
        }
        else -> state
    }
}

val appendResultsReducer: (SearchResultState, DirectoryAction) -> SearchResultState = { state, action ->
    when (action) {
        is OnResultLoadingMore -> {
            when (state) {
                is Results -> {
                    // New users are appended after the existing ones in order, so 20 loaded plus
                    // 10 received gives 30. Duplicates are not removed.
                    state.copy(
                        users = state.users + action.users,
                        isLoadingMore = false,
                        errorLoadingMore = null
                    )
                }
                else -> {
                    state
                }
            }
        }
        else -> state
    }
}

val resetReducer: (SearchUserState, DirectoryAction) -> SearchUserState = { state, action ->
    when (action) {
        is Clear -> {
            // Clear empties both queries and returns the inner state to Initial, whatever the
            // current state is.
            state.copy(
                queryField = SearchUserQuery(""),
                validatedQuery = SearchUserQuery(""),
                internalState = SearchResultState.Initial,
            )
        }
        else -> {
            state
        }
    }
}
}
}
