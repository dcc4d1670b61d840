/*
 * Applies FollowResult events to the writable list's paging fields. writableMoreState follows the
 * request, and a success adds the result count to writableLastPosition and stores the returned
 * cursor. Any other action leaves the state unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.FollowResult

object SearchReducers {

    val reducer: (CommunityListState, FilterCallback) -> CommunityListState = SearchReducer

    private object SearchReducer : (CommunityListState, FilterCallback) -> CommunityListState {
        override fun invoke(
            state: CommunityListState,
            action: FilterCallback
        ): CommunityListState {
            // Unfollowing sets writableMoreState to Loading. With writableLastPosition 0 and a
            // success of 25 results, the position becomes 25 and writableCursor takes the result's
            // cursor; a failure changes only writableMoreState.
            return when (action) {
                is FollowResult.Unfollowing -> state.copy(writableMoreState = SimpleLoadingState.Loading)
                is FollowResult.OnSucceed -> state.copy(
                    writableMoreState = SimpleLoadingState.Idle,
                    writableLastPosition = state.writableLastPosition + action.result.resultCount,
                    writableCursor = action.result.cursor
                )
                is FollowResult.OnFailed -> state.copy(
                    writableMoreState = SimpleLoadingState.ErrorState(ErrorMessage.fromError(action.errorMessage))
                )
                is FollowResult.Following -> state.copy(writableMoreState = SimpleLoadingState.Idle)
                else -> state
            }
        }
    }
}
