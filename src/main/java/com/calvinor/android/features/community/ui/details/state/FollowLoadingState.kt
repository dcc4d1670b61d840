/*
 * Pairs a community's id and cached follow value with the loading state of a follow change,
 * exposed as a State.
 */
package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.FollowState

data class FollowLoadingState(
    val communityId: String,
    val state: FollowState,
    val loadingState: SimpleLoadingState
) : State
