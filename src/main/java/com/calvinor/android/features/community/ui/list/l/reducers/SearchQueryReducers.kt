/*
 * Stores a search-query change in the list state, turning a null or blank query into null; every
 * other action returns the state unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand

object SearchQueryReducers {

    val searchQueryReducer: (CommunityListState, FilterCallback) -> CommunityListState
        get() = SearchQueryTextReducer

    private object SearchQueryTextReducer : (CommunityListState, FilterCallback) -> CommunityListState {

        override fun invoke(state: CommunityListState, action: FilterCallback): CommunityListState {
            if (action is ListCommand.OnSearchQueryChanged) {
                // For example, a query of "  " or null sets searchQuery to null, while "cats" is
                // stored as given.
                return state.copy(searchQuery = action.query.takeIf { !it.isNullOrBlank() })
            }
            return state
        }
    }
}
