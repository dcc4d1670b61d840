/*
 * Tracks the progress of a mark-as-relevant request for each comment, and removes a comment's
 * entry once its error has been handled. AddAttachmentReducer turns each
 * MarkAsRelevantCommentAction into a CommentMarkAsRelevantState keyed by comment id. It records
 * Loading, ErrorState or Idle according to the request's ResultState. RemoveAttachmentReducer
 * drops the entry whose error message matches a PostDetailsUiEvent.OnErrorHandled. Both are pure
 * functions of state and action, and both return the input state for unrelated actions, so they
 * can run one after another over the same CommunityDetailsState.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common2.error.toErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommentMarkAsRelevantState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.MarkAsRelevantCommentAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent

/**
 * Both reducers are stored as plain function values, so the getters hand out the function type
 * rather than the concrete objects.
 */
object AttachmentEntryReducers {

    private val addAttachmentReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = AddAttachmentReducer

    private val removeAttachmentReducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = RemoveAttachmentReducer

    fun getRemoveAttachmentReducer() = removeAttachmentReducer

    fun getAddAttachmentReducer() = addAttachmentReducer

    object AddAttachmentReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {

            // Starts as the input, so any action other than MarkAsRelevantCommentAction passes
            // through untouched.
            var newState = communityState

            if (action is MarkAsRelevantCommentAction) {
                // Each branch stores action.newValue as the requested relevance and differs only
                // in the loading state it records: Empty gives Loading, Failed gives ErrorState
                // and Ready gives Idle.
                when (val result = action.action) {
                    ResultState.Empty -> {
                        val newCommentMarkAsRelevantState =
                            CommentMarkAsRelevantState(
                                commentId = action.commentId,
                                newMarkAsRelevantState = action.newValue,
                                state = SimpleLoadingState.Loading
                            )

                        // Adding a map replaces any existing entry for the same key, so each
                        // comment holds at most one entry. For example, a second action for
                        // comment 7 overwrites its earlier Loading or ErrorState entry instead of
                        // adding a second one.
                        newState = communityState.copy(
                            commentMarkAsRelevantStates = communityState.commentMarkAsRelevantStates +
                                    mapOf(action.commentId to newCommentMarkAsRelevantState)
                        )
                    }
                    is ResultState.Failed -> {
                        // The error passes through toErrorMessage, and the resulting text is what
                        // RemoveAttachmentReducer later compares with OnErrorHandled.errorMessage.
                        val newCommentMarkAsRelevantState =
                            CommentMarkAsRelevantState(
                                commentId = action.commentId,
                                newMarkAsRelevantState = action.newValue,
                                state = SimpleLoadingState.ErrorState(
                                    toErrorMessage(result.error)
                                )
                            )

                        newState = communityState.copy(
                            commentMarkAsRelevantStates = communityState.commentMarkAsRelevantStates +
                                    mapOf(action.commentId to newCommentMarkAsRelevantState)
                        )
                    }
                    ResultState.Ready -> {
                        // Success keeps the entry as Idle with the requested value rather than
                        // removing it. Entries are removed only by RemoveAttachmentReducer, and
                        // only when they are in error.
                        val newCommentMarkAsRelevantState =
                            CommentMarkAsRelevantState(
                                commentId = action.commentId,
                                newMarkAsRelevantState = action.newValue,
                                state = SimpleLoadingState.Idle
                            )

                        newState = communityState.copy(
                            commentMarkAsRelevantStates = communityState.commentMarkAsRelevantStates +
                                    mapOf(action.commentId to newCommentMarkAsRelevantState)
                        )
                    }
                }
            }

            return newState
        }
    }

    object RemoveAttachmentReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {
            // Only OnErrorHandled can change the state here; every other action returns the input
            // as given.
            return when (action) {
                is PostDetailsUiEvent.OnErrorHandled -> {
                    // Find if a commentMarkAsRelevant entry was in an error
                    communityState.commentMarkAsRelevantStates.values.find {
                            // The cast is needed because state is not smart-cast
                            // here, for example when it is a property from another module.
                            it.state is SimpleLoadingState.ErrorState &&
                                    (it.state as SimpleLoadingState.ErrorState).errorMessage == action.errorMessage
                        }?.let {
                            // Remove it from our list
                            communityState.copy(
                                commentMarkAsRelevantStates =
                                communityState.commentMarkAsRelevantStates.toMutableMap()
                                    .apply { remove(it.commentId) }
                                    .toMap()
                            )
                        } ?: communityState
                }
                else -> communityState
            }
        }
    }
}
