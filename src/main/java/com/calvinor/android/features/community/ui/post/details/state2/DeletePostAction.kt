/*
 * Post-details component that pairs a post id with its deletion result state.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.ResultState

data class DeletePostAction(
    val postId: String,
    val action: ResultState
) : PostDetailsComponentBase
