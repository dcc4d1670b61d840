/*
 * Applies SearchResult events to the followed list's paging fields. followedMoreState follows the
 * request, and a success adds the result count to followedLastPosition and keeps the new cursor.
 * Other actions return the state as given.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.SearchResult

object RefreshReducers {

    val reducer: (CommunityListState, FilterCallback) -> CommunityListState = RefreshReducer

    private object RefreshReducer : (CommunityListState, FilterCallback) -> CommunityListState {
        override fun invoke(
            state: CommunityListState,
            action: FilterCallback
        ): CommunityListState {
            // Cleared sets followedMoreState to Loading. With followedLastPosition 40 and a
            // success of 15 results, the position becomes 55 and followedCursor takes the result's
            // cursor; a failure changes only followedMoreState.
            return when (action) {
                is SearchResult.Cleared -> state.copy(followedMoreState = SimpleLoadingState.Loading)
                is SearchResult.OnSucceed -> state.copy(
                    followedMoreState = SimpleLoadingState.Idle,
                    followedLastPosition = state.followedLastPosition + action.result.resultCount,
                    followedCursor = action.result.cursor
                )
                is SearchResult.OnFailed -> state.copy(
                    followedMoreState = SimpleLoadingState.ErrorState(ErrorMessage.fromError(action.errorMessage))
                )
                is SearchResult.Searching -> state.copy(followedMoreState = SimpleLoadingState.Idle)
                else -> {
                    state
                }
            }
        }
    }
}
