/*
 * Loading progress of setting one comment's relevant flag to newMarkAsRelevantState.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class CommentMarkAsRelevantState(
    val commentId: String,
    val newMarkAsRelevantState: Boolean,
    val state: SimpleLoadingState
) : State
