/*
 * Like progress for one post, kept in CommunityDetailsState.likingStates: the post id, the new
 * like value and its loading state.
 */
package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class LikingState(val postId: String,
                         val newLikeState: Boolean,
                         val state: SimpleLoadingState) : State
