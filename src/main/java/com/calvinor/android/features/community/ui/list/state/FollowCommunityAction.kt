/*
 * Carries one follow change through the store: the community, its follow states before and after,
 * and the request's progress.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.common3.ResultState
import com.calvinor.android.features.community.post.FollowState

data class FollowCommunityAction(
    val communityId: String,
    val previousState: FollowState,
    val newState: FollowState,
    val loadingAction: ResultState
) : FilterCallback
