/*
 * Points the composer at a comment target: create and edit actions both set the commentable item,
 * the instance id and the mode. They differ only in that edit mode carries the id of the comment
 * being edited. Other actions leave the state unchanged.
 */
package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.CommentMode
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState

/**
 * Reducer for the details of the comment instance.
 */
@VisibleForTesting
internal val instanceReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action ->
    when (action) {
        is CommentAction.CreateComment ->
            state.copy(
                commentableItemId = action.commentableItemId,
                instanceId = action.instanceId,
                mode = CommentMode.CreateMode,
                newCommentData = action.savedComment ?: state.newCommentData.copy(parentId = action.parentCommentId)
            )
        is CommentAction.EditComment -> {
            // As in the create branch, a saved draft passed with the action replaces the draft;
            // without one the current draft is kept and only its parentId is replaced, so text,
            // files and mentions already there stay.
            state.copy(
                commentableItemId = action.commentableItemId,
                instanceId = action.instanceId,
                mode = CommentMode.EditMode(action.commentId),
                newCommentData = action.savedComment ?: state.newCommentData.copy(parentId = action.parentCommentId)
            )
        }
        else -> state
    }
}
