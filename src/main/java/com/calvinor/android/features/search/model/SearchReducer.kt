/*
 * Immutable reducer pairing a search state with a source type, where reduce always returns a new
 * instance. Hidden, shown, empty and loading updates each replace only the source type with a
 * fixed SearchType, while StateUpdate replaces only the state and keeps the current source type.
 */
package com.calvinor.android.features.search.model

import com.calvinor.android.common2.State

class SearchReducer(val searchTypeState: SearchState, val searchSourceType: SearchType) :
    State<SearchViewUpdate>() {

    override fun reduce(action: SearchViewUpdate): SearchReducer {
        return when (action) {
            is SearchViewUpdate.HiddenUpdate -> {
                SearchReducer(searchTypeState, SearchType.ALL)
            }

            is SearchViewUpdate.ShownUpdate -> {
                SearchReducer(searchTypeState, SearchType.ARTICLES)
            }
            is SearchViewUpdate.EmptyUpdate -> {
                SearchReducer(searchTypeState, SearchType.POSTS)
            }
            is SearchViewUpdate.LoadingUpdate -> {
                SearchReducer(searchTypeState, SearchType.COMMUNITIES)
            }
            is SearchViewUpdate.StateUpdate -> {
                SearchReducer(action.state, searchSourceType)
            }
        }
    }
}
