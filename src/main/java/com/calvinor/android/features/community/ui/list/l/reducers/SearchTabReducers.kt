/*
 * Moves the selected tab between a plain scope and its search counterpart. A Started tab event for
 * All, Followed or Writable switches the matching plain tab to its SEARCH_ variant. A query change
 * to null or blank switches a SEARCH_ tab back to its plain tab. The branches are checked in order
 * and the first match wins; any other action, or a tab that does not match, returns the state
 * unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.ScopeFilter
import com.calvinor.android.features.community.ui.list.state.TabEvent

/**
 * Handles the search tab switching
 */
object SearchTabReducers {

    val searchTabReducer: (CommunityListState, FilterCallback) -> CommunityListState =
        object : (CommunityListState, FilterCallback) -> CommunityListState {
            override fun invoke(state: CommunityListState, action: FilterCallback): CommunityListState {
                return when {
                    // The event's load type is not checked, so any Started event for All counts.
                    // It only fires while the plain ALL tab is selected, so a Started for All
                    // while already on SEARCH_ALL leaves the tab as it is.
                    action is TabEvent.Started
                        && action.tab == ScopeFilter.All
                        && state.selectedTab == CommunityFilterType.ALL -> {
                        state.copy(selectedTab = CommunityFilterType.SEARCH_ALL)
                    }

                    action is TabEvent.Started
                        && action.tab == ScopeFilter.Followed
                        && state.selectedTab == CommunityFilterType.FOLLOWED -> {
                        state.copy(selectedTab = CommunityFilterType.SEARCH_FOLLOWED)
                    }

                    action is TabEvent.Started
                        && action.tab == ScopeFilter.Writable
                        && state.selectedTab == CommunityFilterType.WRITABLE -> {
                        state.copy(selectedTab = CommunityFilterType.SEARCH_WRITABLE)
                    }

                    // A non-blank query never switches back: query "a" on SEARCH_ALL keeps
                    // SEARCH_ALL, while "" or null restores ALL.
                    action is ListCommand.OnSearchQueryChanged
                        && action.query.isNullOrBlank()
                        && state.selectedTab == CommunityFilterType.SEARCH_ALL -> {
                        state.copy(selectedTab = CommunityFilterType.ALL)
                    }

                    action is ListCommand.OnSearchQueryChanged
                        && action.query.isNullOrBlank()
                        && state.selectedTab == CommunityFilterType.SEARCH_FOLLOWED -> {
                        state.copy(selectedTab = CommunityFilterType.FOLLOWED)
                    }

                    action is ListCommand.OnSearchQueryChanged
                        && action.query.isNullOrBlank()
                        && state.selectedTab == CommunityFilterType.SEARCH_WRITABLE -> {
                        state.copy(selectedTab = CommunityFilterType.WRITABLE)
                    }

                    else -> {
                        // This also covers a blank query while a plain tab is already selected,
                        // and Started events whose scope differs from the selected tab.
                        state
                    }
                }
            }
        }
}
