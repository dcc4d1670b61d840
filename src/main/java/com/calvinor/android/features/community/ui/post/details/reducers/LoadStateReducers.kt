/*
 * Three reducers manage the post's translation state and whether interactions are blocked.
 * LoadResultReducer turns each translation action into a matching PostTranslationState and sets
 * areInteractionsBlocked. ActionStateReducer resets the translation, or marks it stale, on a
 * refresh request, a completed reload or a cancel. ClearErrorReducer returns a handled error to
 * Idle. Each reducer builds its result with copy and returns currentState for any action it does
 * not handle.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.Reducer as UiReducer
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostTranslationAction
import com.calvinor.android.features.community.ui.post.details.state2.PostTranslationState
import com.calvinor.android.features.community.ui.post.details.state2.RefreshPostAction

object LoadStateReducers {

    val loadResultReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        LoadResultReducer

    val clearErrorReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        ClearErrorReducer

    val actionStateReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        ActionStateReducer

    // Resets the translation state to idle once its error has been handled.
    private object ClearErrorReducer :
        UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            // Starts as the input so that an unrelated action or a mismatched message returns the
            // same instance.
            var newState = currentState
            if (action is PostDetailsUiEvent.OnErrorHandled) {
                // The safe cast gives null when the translation is not in Error. For example,
                // Error with errorMessage m and OnErrorHandled(m) becomes Idle, while
                // OnErrorHandled(n) leaves the error in place.
                val postTranslationState = (currentState.postTranslationState as? PostTranslationState.Error)
                if (postTranslationState?.errorMessage == action.errorMessage) {
                    newState = newState.copy(postTranslationState = PostTranslationState.Idle)
                }
            }
            return newState
        }
    }

    private object ActionStateReducer :
        UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            // A refresh request keeps a successful translation but flags it with success = false.
            // Any other translation state, such as Loading or Error, drops back to Idle.
            return when (action) {
                is PostDetailsUiEvent.RequestRefresh -> {
                    when (val previous = currentState.postTranslationState) {
                        is PostTranslationState.Success -> {
                            // The data-class copy keeps postId and postTranslation, so the
                            // translated content survives the refresh.
                            currentState.copy(
                                postTranslationState = previous.copy(success = false),
                            )
                        }
                        else -> {
                            currentState.copy(postTranslationState = PostTranslationState.Idle)
                        }
                    }
                }
                is RefreshPostAction -> {
                    // Only a Completed reload resets the translation; other reload events leave it
                    // as it is.
                    when (action.action) {
                        PostDetailsEvent.Completed -> {
                            currentState.copy(postTranslationState = PostTranslationState.Idle)
                        }
                        else -> currentState
                    }
                }
                is PostDetailsUiEvent.OnCancelTapped -> {
                    // Cancel discards the translation state whatever its kind.
                    currentState.copy(postTranslationState = PostTranslationState.Idle)
                }
                else -> {
                    currentState
                }
            }
        }
    }

    private object LoadResultReducer :
        UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            // Returned unchanged for any action that is not a PostTranslationAction.
            var newState = currentState
            // The inner when has no else branch, so it must cover every PostTranslationAction
            // subtype; a new subtype will not compile until it gets a branch here.
            if (action is PostTranslationAction) {
                // OnFailed stores action.message as errorMessage, which is the value
                // ClearErrorReducer compares with OnErrorHandled before returning the state to
                // Idle.
                newState = when (action) {
                    // Cleared, Failed and Succeed unblock, as no translation runs after them;
                    // only Started blocks.
                    PostTranslationAction.Cleared -> currentState.copy(
                        areInteractionsBlocked = false,
                        postTranslationState = PostTranslationState.Idle,
                    )
                    is PostTranslationAction.OnFailed -> currentState.copy(
                        areInteractionsBlocked = false,
                        postTranslationState = PostTranslationState.Error(
                            postId = action.postId,
                            locale = action.locale,
                            errorMessage = action.message,
                        )
                    )
                    is PostTranslationAction.OnStarted -> currentState.copy(
                        areInteractionsBlocked = true,
                        postTranslationState = PostTranslationState.Loading(
                            postId = action.postId,
                            locale = action.locale,
                        )
                    )
                    is PostTranslationAction.OnSucceed -> currentState.copy(
                        areInteractionsBlocked = false,
                        postTranslationState = PostTranslationState.Success(
                            postId = action.postId,
                            success = true,
                            postTranslation = action.postTranslation,
                        )
                    )
                }
            }
            return newState
        }
    }
}
