/*
 * Tracks per-post like progress in FeedState.likingStates. addPostReducer records each like start,
 * failure or success, keyed by postId. removePostReducer drops a failed entry once its error is
 * reported handled. Any other action returns the incoming state instance.
 */
package com.calvinor.android.features.community.ui.feed.store.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedLikingState
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.LikeResult

/**
 * Adding the pair replaces any existing entry for that postId, so a post keeps only its latest
 * like attempt with the requested newValue. For example, a failure on post 7 overwrites its
 * earlier Loading entry.
 */
internal val addPostReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is LikeResult.OnLikeStarted -> {
            val likeState = FeedLikingState(
                postId = action.postId,
                newLikeState = action.newValue,
                state = SimpleLoadingState.Loading
            )
            state.copy(
                likingStates = state.likingStates + (action.postId to likeState)
            )
        }
        is LikeResult.OnLikeFailed -> {
            val likeState = FeedLikingState(
                postId = action.postId,
                newLikeState = action.newValue,
                state = SimpleLoadingState.ErrorState(ErrorMessage.fromText(action.errorMessage))
            )
            state.copy(
                likingStates = state.likingStates + (action.postId to likeState)
            )
        }
        is LikeResult.OnLikeSucceed -> {
            val likeState = FeedLikingState(
                postId = action.postId,
                newLikeState = action.newValue,
                state = SimpleLoadingState.Idle
            )
            state.copy(
                likingStates = state.likingStates + (action.postId to likeState)
            )
        }
        else -> state
    }
}

internal val removePostReducer = { state: FeedState, action: FeedNavigator ->
    when (action) {
        is FeedEvent.ErrorHandled -> {
            // The match compares the whole ErrorMessage, and only the first matching entry found
            // is removed. With no match, the same state object is returned.
            val errorState = state
                .likingStates
                .values
                .asSequence()
                .firstOrNull { it.state is SimpleLoadingState.ErrorState && it.state.errorMessage == action.error }

            if (errorState != null) {
                // Copying to a mutable map leaves the previous state's likingStates untouched.
                val newLikingStates = state.likingStates.toMutableMap()
                newLikingStates.remove(errorState.postId)
                state.copy(
                    likingStates = newLikingStates.toMap()
                )
            } else {
                state
            }
        }
        else -> state
    }
}
