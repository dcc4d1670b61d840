/*
 * Two reducers track pinning a post in postPinState and tie that state to areInteractionsBlocked.
 * SubmitStatusReducer maps each PinPostAction result to a loading state: it blocks interactions
 * while the request is pending and unblocks them on failure or completion. SelectionResetReducer
 * returns a handled pin error to Idle.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.Reducer as UiReducer
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PinPostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent

object VoteReducers {

    val submitStatusReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        SubmitStatusReducer

    val selectionResetReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        SelectionResetReducer

    // Resets the pin state to idle once its error has been handled.
    private object SelectionResetReducer :
        UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            var newState = currentState
            if (action is PostDetailsUiEvent.OnErrorHandled) {
                // The safe cast gives null for any non-error pin state. ErrorState(m) with
                // OnErrorHandled(m) becomes Idle, while another message leaves the error in place.
                val pinState = (currentState.postPinState as? SimpleLoadingState.ErrorState)
                if (pinState?.errorMessage == action.errorMessage) {
                    newState = newState.copy(postPinState = SimpleLoadingState.Idle)
                }
            }
            return newState
        }
    }

    private object SubmitStatusReducer :
        UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            // Stays as currentState for any action other than PinPostAction.
            var newState = currentState
            if (action is PinPostAction) {
                val result = action.action
                // Exhaustive over ResultState with no else. Empty blocks interactions and shows
                // Loading. Failed unblocks them and stores an ErrorMessage built from the error,
                // which SelectionResetReducer later matches.
                newState = when (result) {
                    ResultState.Empty -> newState.copy(
                        areInteractionsBlocked = true,
                        postPinState = SimpleLoadingState.Loading,
                    )
                    is ResultState.Failed -> newState.copy(
                        areInteractionsBlocked = false,
                        postPinState = SimpleLoadingState.ErrorState(
                            ErrorMessage.fromError(result.error)
                        )
                    )
                    // Ready sets the pin state back to Idle; only the fact that the request ended
                    // is kept here, not its outcome.
                    ResultState.Ready -> newState.copy(
                        areInteractionsBlocked = false,
                        postPinState = SimpleLoadingState.Idle,
                    )
                }
            }
            return newState
        }
    }
}
