/*
 * Loading progress of setting a like flag to newLikeState, keyed by a plain string id.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class LikingState(
    val id: String,
    val newLikeState: Boolean,
    val state: SimpleLoadingState
) : State
