/*
 * Records the follow state being requested for one community together with the loading progress of
 * that request.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.FollowState

data class FollowingTaskState(
    val communityId: String,
    val newFollowState: FollowState,
    val taskState: SimpleLoadingState
) : State
