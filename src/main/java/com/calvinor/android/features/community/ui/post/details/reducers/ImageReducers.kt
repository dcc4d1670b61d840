/*
 * Works like the community-status reducer but for commentsState. RefreshCommentsAction events set
 * the comments' SimpleLoadingState, and a PostDetailsUiEvent.OnErrorHandled whose message equals
 * the stored error resets it to Idle. All other actions return the state unchanged.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.RefreshCommentsAction

object ImageReducers {

    private val reducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = ImageReducer

    fun getReducer() = reducer

    object ImageReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {
            return when(action) {
                is RefreshCommentsAction -> {
                    // This when is an expression, so each PostDetailsEvent case yields a state,
                    // and OnFailed carries its message into ErrorState for later matching.
                    val newState = when(action.action) {
                        PostDetailsEvent.Loading -> SimpleLoadingState.Idle
                        PostDetailsEvent.Completed -> SimpleLoadingState.Loading
                        PostDetailsEvent.Cancelled -> SimpleLoadingState.Idle
                        is PostDetailsEvent.OnFailed -> SimpleLoadingState.ErrorState(
                            (action.action as PostDetailsEvent.OnFailed).message)
                    }
                    return communityState.copy(
                        commentsState = newState
                    )
                }
                is PostDetailsUiEvent.OnErrorHandled -> {
                    // The match is on message text. For example, ErrorState("Timeout") is reset by
                    // OnErrorHandled("Timeout") but not by OnErrorHandled("Offline"), which may
                    // belong to another section's error.
                    return if(communityState.commentsState is SimpleLoadingState.ErrorState &&
                        action.errorMessage == (communityState.commentsState as SimpleLoadingState.ErrorState).errorMessage) {
                        communityState.copy(
                            commentsState = SimpleLoadingState.Idle
                        )
                    } else communityState
                }
                else -> communityState
            }
        }
    }
}
