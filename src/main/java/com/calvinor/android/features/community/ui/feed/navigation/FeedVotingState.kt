package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.VoteDirection

/**
 * Voting state for a given post, holding the vote being applied in [newVoteState]
 */
data class FeedVotingState(
    val postId: String,
    val newVoteState: VoteDirection,
    val state: SimpleLoadingState
) : State
