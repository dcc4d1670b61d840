/*
 * Drives loadMoreState through the load-more cycle. statusUpdateReducer sets Loading on Reset,
 * Idle plus the returned cursor on success, ErrorState on failure and Idle on Dismiss.
 * resetStatusReducer returns an ErrorState to Idle once an error with the same messageId is
 * reported handled.
 */
package com.calvinor.android.features.community.ui.feed.store.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.LoadMoreResult

internal val statusUpdateReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is LoadMoreResult.Reset -> {
            state.copy(
                loadMoreState = SimpleLoadingState.Loading
            )
        }
        is LoadMoreResult.OnLoadMoreSucceed -> {
            // Only success advances currentCursor; failure and Dismiss leave the cursor as it was.
            state.copy(
                currentCursor = action.result.cursor,
                loadMoreState = SimpleLoadingState.Idle
            )
        }
        is LoadMoreResult.OnLoadMoreFailed -> {
            state.copy(
                loadMoreState = SimpleLoadingState.ErrorState(ErrorMessage.fromText(action.errorMessage))
            )
        }
        is LoadMoreResult.Dismiss -> {
            state.copy(
                loadMoreState = SimpleLoadingState.Idle
            )
        }
        else -> state
    }
}

internal val resetStatusReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is FeedEvent.LoadMoreErrorHandled -> {
            // action.error is nullable and is compared by messageId through a safe call. When
            // there is no match, or the state is not ErrorState, the same state is returned.
            if (state.loadMoreState is SimpleLoadingState.ErrorState && state.loadMoreState.errorMessage.messageId == action.error?.messageId) {
                state.copy(
                    loadMoreState = SimpleLoadingState.Idle
                )
            } else {
                state
            }
        }
        else -> state
    }
}
