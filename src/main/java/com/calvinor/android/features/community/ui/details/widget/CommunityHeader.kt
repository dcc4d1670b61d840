package com.calvinor.android.features.community.ui.details.widget

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.ui.details.state.FollowLoadingState

/**
 * Content of the community header item.
 */
data class CommunityHeader(val community:Community, val communityState: SimpleLoadingState, val followingState: FollowLoadingState?, val displayDescriptions: Boolean)
