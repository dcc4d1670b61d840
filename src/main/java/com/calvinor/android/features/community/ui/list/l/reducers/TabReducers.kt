/*
 * Applies load-more progress events to the paged results of the All, Followed and Writable scopes.
 * Each scope has its own reducer, which owns one set of fields: a cursor, an accumulated result
 * list and a loading state. A reducer reacts only to TabEvents whose tab is its scope and whose
 * type is LoadMore, and passes everything else through unchanged, so the three can run in sequence
 * on the same action without touching each other's fields. Started marks loading, Succeeded
 * appends the page and stores the new cursor, Canceled resets to Idle, and Failed stores an error
 * built from the event's message.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.LoadType
import com.calvinor.android.features.community.ui.list.state.ScopeFilter
import com.calvinor.android.features.community.ui.list.state.TabEvent

/**
 * Handles the load-more events of the All, Followed and Writable tabs
 */
object TabReducers {

    val allReducer: (CommunityListState, FilterCallback) -> CommunityListState
        get() = LoadMoreAllReducer

    val followedReducer: (CommunityListState, FilterCallback) -> CommunityListState
        get() = LoadMoreFollowedReducer

    val writableReducer: (CommunityListState, FilterCallback) -> CommunityListState
        get() = LoadMoreWritableReducer

    private object LoadMoreAllReducer : (CommunityListState, FilterCallback) -> CommunityListState {

        override fun invoke(state: CommunityListState, action: FilterCallback): CommunityListState {
            // A TabEvent subtype other than the four listed below makes the when throw
            // IllegalStateException. This happens only for a matching All load-more event, because
            // non-matching events never reach the when.
            if (action is TabEvent && action.tab == ScopeFilter.All && action.type == LoadType.LoadMore) {
                // Succeeded appends action.result after the results already held, so earlier pages
                // keep their place. It also stores the event's cursor for the next load-more and
                // returns the loading state to Idle.
                return when (action) {
                    is TabEvent.Canceled -> state.copy(searchAllMoreState = SimpleLoadingState.Idle)
                    is TabEvent.Started -> state.copy(searchAllMoreState = SimpleLoadingState.Loading)
                    is TabEvent.Succeeded -> state.copy(
                        searchAllCursor = action.cursor,
                        searchAllResults = state.searchAllResults + action.result,
                        searchAllMoreState = SimpleLoadingState.Idle
                    )
                    is TabEvent.Failed -> state.copy(searchAllMoreState = SimpleLoadingState.ErrorState(ErrorMessage.of(action.errorMessage)))
                    else -> throw IllegalStateException("action not handled")
                }
            }
            // Actions that do not match return the same state instance, including TabEvents for
            // this scope with another LoadType.
            return state
        }
    }

    private object LoadMoreFollowedReducer : (CommunityListState, FilterCallback) -> CommunityListState {

        override fun invoke(state: CommunityListState, action: FilterCallback): CommunityListState {
            // Follows the same flow as the All reducer, but it reads and writes only the
            // searchFollowed fields.
            if (action is TabEvent && action.tab == ScopeFilter.Followed && action.type == LoadType.LoadMore) {
                return when (action) {
                    is TabEvent.Canceled -> state.copy(searchFollowedMoreState = SimpleLoadingState.Idle)
                    is TabEvent.Started -> state.copy(searchFollowedMoreState = SimpleLoadingState.Loading)
                    is TabEvent.Succeeded -> state.copy(
                        searchFollowedCursor = action.cursor,
                        searchFollowedResults = state.searchFollowedResults + action.result,
                        searchFollowedMoreState = SimpleLoadingState.Idle
                    )
                    is TabEvent.Failed -> state.copy(searchFollowedMoreState = SimpleLoadingState.ErrorState(ErrorMessage.of(action.errorMessage)))
                    else -> throw IllegalStateException("action not handled")
                }
            }
            return state
        }
    }

    private object LoadMoreWritableReducer : (CommunityListState, FilterCallback) -> CommunityListState {

        override fun invoke(state: CommunityListState, action: FilterCallback): CommunityListState {
            // Mirrors the other two reducers on the searchWritable fields. A Failed event keeps
            // the held results and cursor and only replaces the loading state with the error.
            if (action is TabEvent && action.tab == ScopeFilter.Writable && action.type == LoadType.LoadMore) {
                return when (action) {
                    is TabEvent.Canceled -> state.copy(searchWritableMoreState = SimpleLoadingState.Idle)
                    is TabEvent.Started -> state.copy(searchWritableMoreState = SimpleLoadingState.Loading)
                    is TabEvent.Succeeded -> state.copy(
                        searchWritableCursor = action.cursor,
                        searchWritableResults = state.searchWritableResults + action.result,
                        searchWritableMoreState = SimpleLoadingState.Idle
                    )
                    is TabEvent.Failed -> state.copy(searchWritableMoreState = SimpleLoadingState.ErrorState(ErrorMessage.of(action.errorMessage)))
                    else -> throw IllegalStateException("action not handled")
                }
            }
            // Non-matching actions, such as TabEvents for another scope or another LoadType, pass
            // through here untouched.
            return state
        }
    }
}
