package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.VoteDirection

/**
 * State for voting mechanisms
 */
data class VotingState(
    val postId: String,
    val newVoteState: VoteDirection,
    val state: SimpleLoadingState
) : State
