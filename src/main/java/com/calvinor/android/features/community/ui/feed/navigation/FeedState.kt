/*
 * Holds the feed's paging cursor, newer-posts result, load-more status, and per-item liking and
 * voting states in string-keyed maps.
 */
package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class FeedState(
    val currentCursor: String?,
    val moreRecentPostsState: NewPostsResult,
    val loadMoreState: SimpleLoadingState,
    val likingStates: Map<String, FeedLikingState>,
    val votingStates: Map<String, FeedVotingState>
) : State
