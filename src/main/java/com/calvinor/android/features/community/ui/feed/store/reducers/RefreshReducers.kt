/*
 * Moves the feed's currentCursor to a newer position and returns moreRecentPostsState to Idle. On
 * Retry the cursor comes from a pending HasNewPosts; on a force-applied refresh it comes from the
 * result.
 */
package com.calvinor.android.features.community.ui.feed.store.reducers

import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.NewPostsResult
import com.calvinor.android.features.community.ui.feed.navigation.RefreshResult

internal val refreshReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        FeedEvent.Retry -> {
            // Retry requires a pending HasNewPosts; any other state makes check throw
            // IllegalStateException. The check also smart-casts, so newPagesCursor can be read
            // below.
            check(state.moreRecentPostsState is NewPostsResult.HasNewPosts)
            state.copy(
                currentCursor = state.moreRecentPostsState.newPagesCursor,
                moreRecentPostsState = NewPostsResult.Idle
            )
        }
        is RefreshResult.OnRefreshForceApplied -> {
            state.copy(
                currentCursor = action.result.cursor,
                moreRecentPostsState = NewPostsResult.Idle
            )
        }
        else -> state
    }
}
