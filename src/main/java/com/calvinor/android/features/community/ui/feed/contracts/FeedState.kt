/*
 * Models the feed screen as one of four states: loading, idle, an error carrying a message, or
 * data holding posts, communities, the list-level feed state and the owner's auth state.
 */
package com.calvinor.android.features.community.ui.feed.contracts

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.feed.navigation.FeedState as FeedListState

sealed class FeedState {
    object Loading : FeedState()
    data class Error(val error: ErrorMessage) : FeedState()
    object Idle : FeedState()
    /**
     * feedState is the navigation package's FeedState, imported as FeedListState because its name
     * clashes with this sealed class; ownerState may be null.
     */
    data class Data(
        val posts: List<Post>,
        val communities: List<Community>,
        val feedState: FeedListState,
        val ownerState: AuthState?
    ) : FeedState()
}
