/*
 * Tracks loading of the followed feed in CommunityListState. Feed results update the followed
 * cursor, running position and loading state, and a matching error acknowledgement resets the
 * error to Idle. Unlike the other load reducers in this package, success adds to the previous
 * position instead of replacing it.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FeedResultState
import com.calvinor.android.features.community.ui.list.state.ListCommand

val pageReducer: Reducer<CommunityListState> = { state, action ->
    when (action) {
        is FeedResultState.Idle ->
            state.copy(followedInitialState = SimpleLoadingState.Loading)
        is FeedResultState.OnSucceeded -> {
            // The position accumulates over the loaded pages.
            val newLastPosition = state.followedLastPosition + action.result.resultCount
            // For example, a followedLastPosition of 20 plus a page with resultCount 15 stores 35.
            // A failure leaves both cursor and position as they were.
            state.copy(
                followedCursor = action.result.cursor,
                followedLastPosition = newLastPosition,
                followedInitialState = SimpleLoadingState.Idle,
            )
        }
        is FeedResultState.OnFailed ->
            state.copy(
                followedInitialState = SimpleLoadingState.ErrorState(ErrorMessage.fromText(action.errorMessage)),
            )
        else -> state
    }
}

// Clears the error state once the matching error has been handled.
val resetPageReducer: Reducer<CommunityListState> = { state, action ->
    when (action) {
        is ListCommand.RefreshErrorHandled ->
            if (
                state.followedInitialState is SimpleLoadingState.ErrorState &&
                action.errorMessage == state.followedInitialState.errorMessage
            ) {
                // followedInitialState is smart cast by the is check, so its errorMessage can be
                // read without an explicit cast.
                state.copy(followedInitialState = SimpleLoadingState.Idle)
            } else {
                // An error with a different message stays set until an acknowledgement with that
                // message arrives.
                state
            }
        else -> state
    }
}
