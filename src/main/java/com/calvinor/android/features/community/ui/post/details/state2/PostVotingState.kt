/*
 * Tracks one vote request: the id of the target post, the direction being applied, and that
 * request's loading status.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.VoteDirection

data class PostVotingState(
    val postId: String,
    val newVoteState: VoteDirection,
    val state: SimpleLoadingState
): State
