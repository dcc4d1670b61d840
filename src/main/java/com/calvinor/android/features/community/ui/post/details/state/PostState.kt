package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.Post

/**
 * Represent the Post with its loading state.
 */
data class PostState(
    val post: Post,
    val loadingState: SimpleLoadingState,
) : State
