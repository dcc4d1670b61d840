/*
 * Keeps three parallel search slots in CommunityListState in step with the shared searchQuery
 * text. The slots are the searchAll, searchFollowed and searchWritable field groups. Each reducer
 * writes only its own group, so the three touch disjoint fields and can run in any order on the
 * same action. ClickFollow copies the current searchQuery into the slot and resets its cursor,
 * results and loading states. OnSearchQueryChanged with a null query empties the slot, and any
 * other action returns the state unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common3.SimpleLoadingState.Idle as IDLE
import com.calvinor.android.features.community.ui.list.state.CommunityListSearchQuery
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand

/**
 * ClickFollow starts the slot afresh, so no cursor or results from an earlier query carry over.
 * For example, searchQuery "cats" gives searchAllQuery CommunityListSearchQuery("cats"), a null
 * cursor, an empty list and both states Idle. A null searchQuery leaves searchAllQuery null.
 */
val queryReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        is ListCommand.ClickFollow -> state.copy(
            searchAllQuery = state.searchQuery?.let(::CommunityListSearchQuery),
            searchAllCursor = null,
            searchAllResults = emptyList(),
            searchAllInitialState = IDLE,
            searchAllMoreState = IDLE
        )
        is ListCommand.OnSearchQueryChanged -> {
            // Only a null query clears the slot; a non-null edit keeps the query captured at the
            // last ClickFollow.
            if (action.query == null)
                state.copy(
                    searchAllQuery = null,
                    searchAllCursor = null,
                    searchAllResults = emptyList(),
                    searchAllInitialState = IDLE,
                    searchAllMoreState = IDLE
                )
            else
                state
        }
        else ->
            state
    }
}

/**
 * Follows the same pattern as queryReducer, applied to the searchFollowed fields only.
 */
val followedQueryReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        is ListCommand.ClickFollow -> state.copy(
            searchFollowedQuery = state.searchQuery?.let(::CommunityListSearchQuery),
            searchFollowedCursor = null,
            searchFollowedResults = emptyList(),
            searchFollowedInitialState = IDLE,
            searchFollowedMoreState = IDLE
        )
        is ListCommand.OnSearchQueryChanged -> {
            if (action.query == null)
                state.copy(
                    searchFollowedQuery = null,
                    searchFollowedCursor = null,
                    searchFollowedResults = emptyList(),
                    searchFollowedInitialState = IDLE,
                    searchFollowedMoreState = IDLE
                )
            else
                state
        }
        else ->
            state
    }
}

/**
 * Follows the same pattern again for the searchWritable fields, leaving the other two slots alone.
 */
val combinedReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        is ListCommand.ClickFollow -> state.copy(
            searchWritableQuery = state.searchQuery?.let(::CommunityListSearchQuery),
            searchWritableCursor = null,
            searchWritableResults = emptyList(),
            searchWritableInitialState = IDLE,
            searchWritableMoreState = IDLE
        )
        is ListCommand.OnSearchQueryChanged -> {
            if (action.query == null)
                state.copy(
                    searchWritableQuery = null,
                    searchWritableCursor = null,
                    searchWritableResults = emptyList(),
                    searchWritableInitialState = IDLE,
                    searchWritableMoreState = IDLE
                )
            else
                state
        }
        else ->
            state
    }
}
