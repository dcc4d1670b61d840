/*
 * Folds mention-submission actions into the comment state: a success copies the returned comment
 * into the draft and shows it as Data, a failure records its error message, and start, retry and
 * cancel only change the loading state. Any other action returns the state unchanged. The result
 * comes from copy, so only the instance id, the comment state and the draft can differ from the
 * input.
 */
package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.CommentState
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.MentionSubmission
import com.calvinor.android.attachment.action.SaveCommentData
import com.calvinor.android.attachment.action.SaveCommentState

/**
 * Reducer for the comment data of a comment
 */
@VisibleForTesting
internal val commentReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action ->
    when (action) {
        is MentionSubmission -> {
            // Only a success moves the instance to the instance id of the returned comment; every
            // other submission keeps the current instance.
            val instanceId = if (action is MentionSubmission.OnSucceed) {
                action.result.comment.instanceId
            } else {
                state.instanceId
            }

            // Both start from the current values, so a success whose result has no comment leaves
            // the draft and the comment state as they were.
            var commentState = state.commentDataState
            var newCommentData = state.newCommentData
            // The branches test different actions, so at most one of them runs for a given
            // submission.
            when {
                action == MentionSubmission.Retry -> commentState = CommentState.Empty
                action == MentionSubmission.Cancel -> commentState = CommentState.Loading
                action is MentionSubmission.OnSucceed -> {
                    action.result.comment?.let {
                        // The draft is rebuilt field by field from the returned comment, so its
                        // id, version, mentions and attachment lists all come from the result; for
                        // example, a result with version 3 makes the draft carry version 3.
                        newCommentData = SaveCommentData(
                            id = it.id,
                            parentId = it.parentId,
                            content = it.text,
                            files = it.attachments,
                            images = it.images,
                            isHidden = it.isHidden,
                            link = it.link,
                            mentionDetails = it.mentions,
                            version = it.version
                        )
                        commentState = CommentState.Data(commentData = it)
                    }
                }
                action is MentionSubmission.OnFailed -> {
                    commentState = CommentState.Error(action.errorMessage)
                }
                action == MentionSubmission.Start -> commentState = CommentState.Loading
            }
            // The three fields are written even when unchanged, and every other field is carried
            // over by copy.
            state.copy(
                instanceId = instanceId,
                commentDataState = commentState,
                newCommentData = newCommentData
            )
        }
        else -> state
    }
}
