/*
 * Two reducers track the outcome of liking a post in postLikingState. StatusUpdateReducer maps
 * each LikePostAction result to a LikingState holding the post id, the requested like value and a
 * loading state. ClearMatchingReducer sets postLikingState to null once the matching error has
 * been handled. Unlike the pin and translation reducers, neither of these touches
 * areInteractionsBlocked.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.Reducer as UiReducer
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.LikePostAction
import com.calvinor.android.features.community.ui.post.details.state2.LikingState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent

object PostReplyReducers {

    val statusUpdateReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        StatusUpdateReducer

    val clearMatchingReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        ClearMatchingReducer

    // Drops the liking state once its error has been handled.
    private object ClearMatchingReducer :
        UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            var newState = currentState
            if (action is PostDetailsUiEvent.OnErrorHandled) {
                // Gives null unless a liking state exists and holds an ErrorState. For example,
                // ErrorState(m) with OnErrorHandled(m) clears postLikingState to null, while a
                // different message keeps it.
                val likingState = (currentState.postLikingState?.state as? SimpleLoadingState.ErrorState)
                if (currentState.postLikingState != null && likingState?.errorMessage == action.errorMessage) {
                    newState = newState.copy(postLikingState = null)
                }
            }
            return newState
        }
    }

    private object StatusUpdateReducer : UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            var newState = currentState
            // Every branch rebuilds LikingState from the action, so the previous id and like value
            // are replaced rather than merged.
            if (action is LikePostAction) {
                val result = action.action
                // The when has no else, so it must cover every ResultState case. Empty is shown as
                // Loading, Failed as an ErrorState built from result.error, and Ready as Idle.
                newState = when (result) {
                    ResultState.Empty -> newState.copy(
                        postLikingState = LikingState(
                            id = action.postId,
                            newLikeState = action.newValue,
                            state = SimpleLoadingState.Loading,
                        )
                    )
                    is ResultState.Failed -> newState.copy(
                        postLikingState = LikingState(
                            id = action.postId,
                            newLikeState = action.newValue,
                            state = SimpleLoadingState.ErrorState(
                                ErrorMessage.fromError(result.error)
                            )
                        )
                    )
                    // Ready ends as Idle but keeps newLikeState, so the requested like value stays
                    // in the state after the request ends.
                    ResultState.Ready -> newState.copy(
                        postLikingState = LikingState(
                            id = action.postId,
                            newLikeState = action.newValue,
                            state = SimpleLoadingState.Idle,
                        )
                    )
                }
            }
            return newState
        }
    }
}
