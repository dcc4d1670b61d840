/*
 * Maps refresh outcomes onto moreRecentPostsState. loadResultReducer turns each RefreshResult into
 * a NewPostsResult. clearErrorReducer resets an Error back to Idle when the handled error's
 * messageId matches, and otherwise returns the state unchanged.
 */
package com.calvinor.android.features.community.ui.feed.store.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.NewPostsResult
import com.calvinor.android.features.community.ui.feed.navigation.RefreshResult

internal val loadResultReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is RefreshResult.Idle -> {
            state.copy(
                moreRecentPostsState = NewPostsResult.Empty
            )
        }
        is RefreshResult.OnRefreshSucceed -> {
            // Without index updates there is nothing to offer, so the state goes Idle. Otherwise
            // the count, first page and cursor are held in HasNewPosts. shouldForceApply is taken
            // from whether the request came from model updates.
            if (!action.result.indexHasUpdates) {
                state.copy(moreRecentPostsState = NewPostsResult.Idle)
            } else {
                state.copy(
                    moreRecentPostsState = NewPostsResult.HasNewPosts(
                        newPostCount = action.result.newPostsCount,
                        newInitialPosts = action.result.newFirstPage,
                        newPagesCursor = action.result.cursor,
                        shouldForceApply = action.requestCommand.requestedByModelUpdates
                    )
                )
            }
        }
        is RefreshResult.OnRefreshFailed -> {
            state.copy(
                moreRecentPostsState = NewPostsResult.Error(ErrorMessage.fromText(action.errorMessage))
            )
        }
        else -> state
    }
}

internal val clearErrorReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is FeedEvent.ErrorHandled -> {
            // takeIf yields null unless the current state is an Error with the same messageId, and
            // the elvis then returns the original state. The is-check also smart-casts so error
            // can be read.
            state.takeIf {
                state.moreRecentPostsState is NewPostsResult.Error &&
                    state.moreRecentPostsState.error.messageId == action.error.messageId
            }?.copy(
                moreRecentPostsState = NewPostsResult.Idle
            ) ?: state
        }
        else -> state
    }
}
