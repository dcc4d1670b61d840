/*
 * A vote in a given direction on a post, paired with a ResultState tracking that request, passed
 * to reducers as a PostDetailsComponentBase.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.ResultState
import com.calvinor.android.features.community.post.VoteDirection

data class VotePostAction(
    val postId: String,
    val vote: VoteDirection,
    val action: ResultState
) : PostDetailsComponentBase
