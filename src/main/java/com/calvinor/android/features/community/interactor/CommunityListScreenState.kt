/*
 * Immutable snapshot of the community list screen, built by CommunityListMediator for the selected
 * tab.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.FollowingTaskState

/**
 * selectedTab and followingStates are copied from the store state; dataState is derived from the
 * list and refreshState.
 */
data class CommunityListScreenState(
    val isFinished: Boolean,
    val selectedTab: CommunityFilterType,
    val followingStates: Map<String, FollowingTaskState?>,
    val searchQueryField: String?,
    val dataState: CommunitiesState,
    val refreshState: SimpleLoadingState,
    val loadMoreState: SimpleLoadingState,
)
