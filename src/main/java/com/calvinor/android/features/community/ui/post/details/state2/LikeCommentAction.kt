/*
 * Post-details component: a comment id, its requested like value and the result state.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.ResultState

data class LikeCommentAction(
    val commentId: String,
    val newValue: Boolean,
    val action: ResultState
) : PostDetailsComponentBase
