/*
 * Loading progress of changing one comment's hidden flag to newHidingState.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class CommentHidingState(
    val commentId: String,
    val newHidingState: Boolean,
    val state: SimpleLoadingState
) : State
