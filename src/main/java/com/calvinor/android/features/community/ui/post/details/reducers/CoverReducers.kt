/*
 * Keeps CommunityDetailsState.communityState in step with RefreshCommunityAction events, and
 * returns it to Idle once the UI reports that its error was handled. Any other action returns the
 * state unchanged.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.RefreshCommunityAction

object CoverReducers {

    private val reducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = CoverReducer

    fun getReducer() = reducer

    object CoverReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {
            return when(action) {
                is RefreshCommunityAction -> {
                    // This when is used as an expression, so every PostDetailsEvent case must
                    // yield a SimpleLoadingState. OnFailed passes its message into ErrorState so
                    // that a later OnErrorHandled can be matched against it.
                    val newState = when(action.action) {
                        PostDetailsEvent.Loading -> SimpleLoadingState.Idle
                        PostDetailsEvent.Completed -> SimpleLoadingState.Loading
                        PostDetailsEvent.Cancelled -> SimpleLoadingState.Idle
                        is PostDetailsEvent.OnFailed -> SimpleLoadingState.ErrorState(
                            (action.action as PostDetailsEvent.OnFailed).message)
                    }
                    return communityState.copy(
                        communityState = newState
                    )
                }
                is PostDetailsUiEvent.OnErrorHandled -> {
                    // The reset to Idle happens only when the current state is an error with
                    // exactly the handled message. A handled message that belongs to another
                    // section, such as comments, delete or a comment's relevance, leaves this
                    // field alone. That lets every reducer receive the same OnErrorHandled event.
                    return if(communityState.communityState is SimpleLoadingState.ErrorState &&
                        action.errorMessage == (communityState.communityState as SimpleLoadingState.ErrorState).errorMessage) {
                        communityState.copy(
                            communityState = SimpleLoadingState.Idle
                        )
                    } else communityState
                }
                else -> communityState
            }
        }
    }
}
