/*
 * Reduces paging actions into the first-page part of CommunityDetailsState. A LoadAction of type
 * Initial moves initialState through Idle, Loading and ErrorState, and a success replaces
 * previousIds, cursor and filteredResults with the new page instead of adding to them. An
 * OnErrorHandled action resets initialState to Idle only when its message equals the one in the
 * current ErrorState. Every other action gets the same state object back, so this reducer can be
 * applied to any PagingContract.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.LoadAction
import com.calvinor.android.features.community.ui.details.action.LoadType
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.PostsLoadAction

val initialLoadReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { oldState, action ->
    when {
        // The messages must match, so handling an error stored elsewhere in the state, such as a
        // liking error with different text, leaves this error in place.
        action is CommunityDetailsAction.OnErrorHandled &&
                oldState.initialState is SimpleLoadingState.ErrorState &&
                action.errorMessage == (oldState.initialState as SimpleLoadingState.ErrorState).errorMessage -> {
            oldState.copy(initialState = SimpleLoadingState.Idle)
        }
        action is LoadAction && action.type == LoadType.Initial -> {
            when (val loadingAction = action.state) {
                PostsLoadAction.Reset -> oldState.copy(initialState = SimpleLoadingState.Idle)
                PostsLoadAction.Started -> {
                    oldState.copy(initialState = SimpleLoadingState.Loading)
                }
                is PostsLoadAction.OnSucceed -> {
                    // These ids replace previousIds entirely. For example, a reload that returns
                    // posts with ids 7 and 9 leaves previousIds as [7, 9], whatever it held
                    // before.
                    val newIds = loadingAction.posts.map { it.postId }
                    oldState.copy(
                        previousIds = newIds,
                        cursor = loadingAction.cursor,
                        initialState = SimpleLoadingState.Idle,
                        filteredResults = if (oldState.query?.filter?.isNotEmpty() == true) {
                            loadingAction.posts
                        } else {
                            listOf()
                        }
                    )
                }
                is PostsLoadAction.OnFailed -> {
                    oldState.copy(
                        initialState = SimpleLoadingState.ErrorState(ErrorMessage.fromText(loadingAction.message))
                    )
                }
            }
        }
        else -> oldState
    }
}
