/*
 * Updates the paging fields of the all-communities list from LoadResult events. allMoreState
 * tracks the load, and a success advances allLastPosition by the number of results and stores the
 * returned cursor for the next page. Any other action leaves the state unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.LoadResult

object PagingReducers {

    val reducer: (CommunityListState, FilterCallback) -> CommunityListState = PagingReducer

    private object PagingReducer : (CommunityListState, FilterCallback) -> CommunityListState {
        override fun invoke(
            state: CommunityListState,
            action: FilterCallback
        ): CommunityListState {
            // For example, allLastPosition 20 and a success with resultCount 10 give 30. A failure
            // keeps the position and cursor and only records the error.
            return when (action) {
                is LoadResult.Empty -> state.copy(allMoreState = SimpleLoadingState.Loading)
                is LoadResult.OnSucceed -> state.copy(
                    allMoreState = SimpleLoadingState.Idle,
                    allLastPosition = state.allLastPosition + action.result.resultCount,
                    allCursor = action.result.cursor
                )
                is LoadResult.OnFailed -> state.copy(
                    allMoreState = SimpleLoadingState.ErrorState(ErrorMessage.fromError(action.errorMessage))
                )
                is LoadResult.Loading -> state.copy(allMoreState = SimpleLoadingState.Idle)
                else -> state
            }
        }
    }
}
