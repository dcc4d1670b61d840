/*
 * One reducer drives postState, the loading state of the post itself, from reload events and
 * clears its error once the UI reports the error as handled. A reload event sets postState
 * according to the event kind. OnErrorHandled returns postState to Idle only when the handled
 * message equals the stored one.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.Reducer as UiReducer
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.RefreshPostAction

object ReactionReducers {

    val reactionStateReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        ReactionStateReducer

    private object ReactionStateReducer :
        UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        /**
         * Expression body: each branch yields a full state, and any other action returns
         * currentState as it is.
         */
        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState =
            when (action) {
                is RefreshPostAction -> currentState.copy(
                    postState = when (val contentState = action.action) {
                        // Cancelled returns postState to Idle, and a failure stores the event's
                        // message, which the OnErrorHandled branch below compares.
                        PostDetailsEvent.Cancelled -> SimpleLoadingState.Idle
                        PostDetailsEvent.Completed -> SimpleLoadingState.Loading
                        is PostDetailsEvent.OnFailed -> SimpleLoadingState.ErrorState(contentState.message)
                        PostDetailsEvent.Loading -> SimpleLoadingState.Idle
                    }
                )
                is PostDetailsUiEvent.OnErrorHandled -> {
                    // Only an ErrorState can be cleared. For example, ErrorState(m) with
                    // OnErrorHandled(m) becomes Idle, but OnErrorHandled(n) or a non-error state
                    // is returned unchanged.
                    when (val previousState = currentState.postState) {
                        is SimpleLoadingState.ErrorState ->
                            if (action.errorMessage == previousState.errorMessage) {
                                currentState.copy(postState = SimpleLoadingState.Idle)
                            } else {
                                currentState
                            }
                        else -> currentState
                    }
                }
                else -> currentState
            }
    }
}
