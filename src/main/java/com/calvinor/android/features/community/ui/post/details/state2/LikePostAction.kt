/*
 * Post-details component: a post id, its requested like value and the result state.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.ResultState

data class LikePostAction(
    val postId: String,
    val newValue: Boolean,
    val action: ResultState
) : PostDetailsComponentBase
