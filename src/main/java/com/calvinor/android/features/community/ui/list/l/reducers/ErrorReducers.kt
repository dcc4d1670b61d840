/*
 * Turns item load results into the writable section of CommunityListState, which holds its loading
 * state, cursor and last position. It clears a stored error only when an acknowledgement carries
 * the same message. Each reducer returns the state it was given for any action it does not handle.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.ItemResultState
import com.calvinor.android.features.community.ui.list.state.ListCommand

/**
 * An Idle result marks the section as Loading. Success stores the cursor and sets
 * writableLastPosition to this result's count, not a running total. Failure changes only the
 * loading state, so the old cursor and position stay.
 */
val errorReducer: Reducer<CommunityListState> = { state, action ->
    when (action) {
        is ItemResultState.Idle ->
            state.copy(writableInitialState = SimpleLoadingState.Loading)
        is ItemResultState.OnSucceeded ->
            state.copy(
                writableCursor = action.result.cursor,
                writableLastPosition = action.result.resultCount,
                writableInitialState = SimpleLoadingState.Idle,
            )
        is ItemResultState.OnFailed ->
            state.copy(
                writableInitialState = SimpleLoadingState.ErrorState(ErrorMessage.fromText(action.errorMessage)),
            )
        else -> state
    }
}

// Clears the error state once the matching error has been handled.
val resetErrorReducer: Reducer<CommunityListState> = { state, action ->
    when (action) {
        is ListCommand.RefreshErrorHandled ->
            if (
                state.writableInitialState is SimpleLoadingState.ErrorState &&
                action.errorMessage == (state.writableInitialState as SimpleLoadingState.ErrorState).errorMessage
            ) {
                state.copy(writableInitialState = SimpleLoadingState.Idle)
            } else {
                // A non-error state or a different message returns the same state, so an
                // acknowledgement for one error cannot clear another.
                state
            }
        else -> state
    }
}
