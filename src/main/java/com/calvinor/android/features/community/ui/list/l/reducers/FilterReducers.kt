/*
 * Reduces a view-mode selection into the community list state. A SelectMode action with a new mode
 * sets that mode. When the new mode is Discover, it also moves a followed or writable tab to ALL,
 * and a search-followed or search-writable tab to SEARCH_ALL. Every other action, and a repeat of
 * the current mode, yields the input state unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.ViewMode

object FilterReducers {

    val reducer: (CommunityListState, FilterCallback) -> CommunityListState = object : (CommunityListState, FilterCallback) -> CommunityListState {
        override fun invoke(
            state: CommunityListState,
            action: FilterCallback
        ): CommunityListState {
            return when (action) {
                is ListCommand.SelectMode -> {
                    // Reselecting the current mode returns the same instance, so no copy is made.
                    if (state.mode != action.mode) {
                        // Switching to Discover moves followed/writable tabs back to their "all" counterpart
                        if (action.mode == ViewMode.Discover && (state.selectedTab == CommunityFilterType.FOLLOWED || state.selectedTab == CommunityFilterType.WRITABLE)) {
                            state.copy(selectedTab = CommunityFilterType.ALL, mode = action.mode)
                        } else if (action.mode == ViewMode.Discover && (state.selectedTab == CommunityFilterType.SEARCH_FOLLOWED || state.selectedTab == CommunityFilterType.SEARCH_WRITABLE)) {
                            // Search tabs fall back to SEARCH_ALL rather than ALL, so the
                            // selection stays on a search tab.
                            state.copy(selectedTab = CommunityFilterType.SEARCH_ALL, mode = action.mode)
                        } else {
                            // Any other tab is kept as it is, including when the new mode is not
                            // Discover.
                            state.copy(mode = action.mode)
                        }
                    } else {
                        state
                    }
                }
                else -> {
                    state
                }
            }
        }
    }
}
