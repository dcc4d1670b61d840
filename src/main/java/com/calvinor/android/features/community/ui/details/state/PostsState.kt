package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.post.Post

/**
 * This class is used to compose posts list screen.
 *
 * @property loadingState The global loading state of the screen.
 * @property loadingMoreState The loading state of the loading more action.
 * @property pinnedPosts The post which will be displayed at the top of the post list.
 * @property posts The post which will be displayed after the pinned posts.
 */
sealed class PostsState {

    /**
     * Pinned posts may be null, which is distinct from an empty list; both loading states live
     * here so a refresh or a load-more can run while already loaded posts stay shown.
     */
    data class Data(
        val loadingState: SimpleLoadingState,
        val loadingMoreState: SimpleLoadingState,
        val pinnedPosts: List<Post>?,
        val posts: List<Post>,
    ) : PostsState()

    data class Error(
        val error: ErrorMessage,
    ) : PostsState()

    /**
     * Loading and Idle carry no data.
     */
    object Loading : PostsState()
    object Idle : PostsState()
}
