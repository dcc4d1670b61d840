/*
 * Records the loading progress of one post's pending like change, as a State.
 */
package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class FeedLikingState internal constructor(
    val postId: String,
    val newLikeState: Boolean,
    val state: SimpleLoadingState,
) : State
