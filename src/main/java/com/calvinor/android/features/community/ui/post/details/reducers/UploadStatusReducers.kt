/*
 * Follows a post deletion through CommunityDetailsState. UploadProgressReducer maps each
 * DeletePostAction's ResultState onto postDeleteState and blocks interactions while the request is
 * pending. On success it sets postLevel to PostLevel.Finished. ClearSelectedUploadReducer resets
 * postDeleteState to Idle once the UI reports that the matching error was handled. Both return the
 * input state for unrelated actions.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common2.error.toErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.DeletePostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction as PostLevel

object UploadStatusReducers {

    private val clearReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = ClearSelectedUploadReducer

    private val progressReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = UploadProgressReducer

    fun getClearReducer() = clearReducer

    fun getProgressReducer() = progressReducer

    object ClearSelectedUploadReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {
            var newState = communityState

            if (action is PostDetailsUiEvent.OnErrorHandled) {
                // Check the current state of the deleteState
                val currentState = communityState.postDeleteState

                // as? gives null when postDeleteState is Idle or Loading, so the comparison runs
                // against null instead of throwing a cast exception. Only an ErrorState whose
                // message equals the handled one is reset.
                if ((currentState as? SimpleLoadingState.ErrorState)?.errorMessage == action.errorMessage) {
                    // only remove the error message after the error has been handled
                    newState = communityState.copy(postDeleteState = SimpleLoadingState.Idle)
                }
            }

            return newState
        }
    }

    object UploadProgressReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {

            var newState = communityState

            // Empty blocks interactions and shows Loading. Failed unblocks and stores the
            // converted error text, which ClearSelectedUploadReducer matches later. Ready
            // unblocks, returns to Idle and finishes the post level.
            if (action is DeletePostAction) {
                when (val result = action.action) {
                    // areInteractionsBlocked is set to true only in this branch. Both other
                    // outcomes set it back to false, so a failed delete does not leave the screen
                    // locked.
                    ResultState.Empty -> newState = communityState.copy(
                        areInteractionsBlocked = true,
                        postDeleteState = SimpleLoadingState.Loading
                    )
                    is ResultState.Failed -> newState = communityState.copy(
                        areInteractionsBlocked = false,
                        postDeleteState = SimpleLoadingState.ErrorState(
                            toErrorMessage(result.error)
                        )
                    )
                    // PostLevel is the import alias for PostDetailsAction. This is the only branch
                    // in the document that changes postLevel, and it builds Finished with false.
                    ResultState.Ready -> newState = communityState.copy(
                        postLevel = PostLevel.Finished(false),
                        areInteractionsBlocked = false,
                        postDeleteState = SimpleLoadingState.Idle
                    )
                }
            }

            return newState
        }
    }
}
