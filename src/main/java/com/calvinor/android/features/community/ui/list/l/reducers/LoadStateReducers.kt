/*
 * Maps ItemsResult events onto the all-communities section of CommunityListState, setting its
 * loading state, cursor and last position. It resets that section's error once a
 * RefreshErrorHandled action names the same message. Actions of any other type pass through
 * unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.ItemsResult
import com.calvinor.android.features.community.ui.list.state.ListCommand

/**
 * Success overwrites allLastPosition with this result's count, so after results of 20 and 15 it
 * holds 15. Failure changes only the loading state and keeps the previous cursor.
 */
val loadStateReducer: Reducer<CommunityListState> = { state, action ->
    when (action) {
        is ItemsResult.Loading ->
            state.copy(allInitialState = SimpleLoadingState.Loading)
        is ItemsResult.OnSucceed ->
            state.copy(
                allCursor = action.result.cursor,
                allLastPosition = action.result.resultCount,
                allInitialState = SimpleLoadingState.Idle,
            )
        is ItemsResult.OnFailed ->
            state.copy(
                allInitialState = SimpleLoadingState.ErrorState(ErrorMessage.fromText(action.errorMessage)),
            )
        else -> state
    }
}

// Clears the error state once the matching error has been handled.
val resetLoadStateReducer: Reducer<CommunityListState> = { state, action ->
    when (action) {
        is ListCommand.RefreshErrorHandled ->
            if (
                state.allInitialState is SimpleLoadingState.ErrorState &&
                action.errorMessage == (state.allInitialState as SimpleLoadingState.ErrorState).errorMessage
            ) {
                state.copy(allInitialState = SimpleLoadingState.Idle)
            } else {
                // A non-error state or a different message leaves allInitialState as it is.
                state
            }
        else -> state
    }
}
