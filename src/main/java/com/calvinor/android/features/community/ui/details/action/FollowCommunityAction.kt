/*
 * Store action that changes a community's follow state; it carries the optional previous state,
 * the new state and a ResultState.
 */
package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.ResultState
import com.calvinor.android.features.community.post.FollowState

data class FollowCommunityAction(
    val communityId: String,
    val previousState: FollowState?,
    val newState: FollowState,
    val loadingAction: ResultState
) : PagingContract
