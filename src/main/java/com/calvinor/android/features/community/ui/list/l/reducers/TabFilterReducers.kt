/*
 * Switches selectedTab within pairs of a plain tab and its search tab: ALL with SEARCH_ALL,
 * FOLLOWED with SEARCH_FOLLOWED, WRITABLE with SEARCH_WRITABLE. The new tab stays on the same side
 * of the plain/search split as the old one. Each reducer answers one command: ClearErrors targets
 * the ALL pair, Dismiss the FOLLOWED pair and OpenSearch the WRITABLE pair. Other commands, the
 * target tab itself and any other tab value leave the state unchanged. Only selectedTab is ever
 * changed.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.features.community.ui.list.state.CommunityFilterType.ALL
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType.FOLLOWED
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType.SEARCH_ALL
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType.SEARCH_FOLLOWED
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType.SEARCH_WRITABLE
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType.WRITABLE
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand

val resetFilterReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        ListCommand.ClearErrors -> {
            when {
                // From FOLLOWED or WRITABLE the result is ALL.
                state.selectedTab == FOLLOWED || state.selectedTab == WRITABLE ->
                    state.copy(selectedTab = ALL)
                // Search tabs map to SEARCH_ALL rather than ALL, so a tab already in search mode
                // stays there.
                state.selectedTab == SEARCH_FOLLOWED || state.selectedTab == SEARCH_WRITABLE ->
                    state.copy(selectedTab = SEARCH_ALL)
                else ->
                    state
            }
        }
        else ->
            state
    }
}

val followedFilterReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        ListCommand.Dismiss -> {
            when {
                state.selectedTab == ALL || state.selectedTab == WRITABLE ->
                    state.copy(selectedTab = FOLLOWED)
                // From SEARCH_ALL or SEARCH_WRITABLE the result is SEARCH_FOLLOWED. FOLLOWED and
                // SEARCH_FOLLOWED fall to else and stay as they are.
                state.selectedTab == SEARCH_ALL || state.selectedTab == SEARCH_WRITABLE ->
                    state.copy(selectedTab = SEARCH_FOLLOWED)
                else ->
                    state
            }
        }
        else ->
            state
    }
}

val writableFilterReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        ListCommand.OpenSearch -> {
            when {
                // From ALL or FOLLOWED the result is WRITABLE, and the search pair below mirrors
                // this.
                state.selectedTab == ALL || state.selectedTab == FOLLOWED ->
                    state.copy(selectedTab = WRITABLE)
                state.selectedTab == SEARCH_ALL || state.selectedTab == SEARCH_FOLLOWED ->
                    state.copy(selectedTab = SEARCH_WRITABLE)
                else ->
                    state
            }
        }
        else ->
            state
    }
}
