package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.ResultState
import com.calvinor.android.features.community.post.VoteDirection

/**
 * specific action for a post vote
 */
data class VoteAction(
    val postId: String,
    val vote: VoteDirection,
    val action: ResultState
) : PagingContract
