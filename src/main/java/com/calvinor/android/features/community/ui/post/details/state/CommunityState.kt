package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.Community

/**
 * Represent the community for a Post with its loading state.
 */
data class CommunityState(
    val community: Community,
    val loadingState: SimpleLoadingState,
) : State
