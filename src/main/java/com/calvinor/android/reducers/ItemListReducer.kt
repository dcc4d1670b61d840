/*
 * Keeps the mention search query and the draft's mention list: a query update only replaces
 * userQuery, adding appends a mention, and removing drops one mention by user id. Other actions
 * return the state unchanged.
 */
package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.AddMentionedUser
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.UpdateQueryAction

/**
 * Reducer for the user query and the mention list of a comment.
 * Dispatches the different actions on the mention list.
 */
@VisibleForTesting
internal val itemListReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action ->
    when (action) {
        is UpdateQueryAction -> {
            state.copy(userQuery = action.userQuery)
        }
        is AddMentionedUser -> {
            // A null list counts as empty, so the first mention creates the list; no duplicate
            // check is made, so adding one user twice stores two entries.
            val mentions = (state.newCommentData.mentionDetails?.toMutableList()) ?: mutableListOf()
            mentions.add(action.mentionDetails)
            state.copy(newCommentData = state.newCommentData.copy(mentionDetails = mentions))
        }
        is CommentAction.RemoveMentionedUser -> {
            val mentions = (state.newCommentData.mentionDetails?.toMutableList()) ?: mutableListOf()
            // Only the first entry with this id is removed; if none matches, nothing is removed
            // and the list keeps its entries.
            mentions.remove(mentions.firstOrNull { it.id == action.userId })
            state.copy(newCommentData = state.newCommentData.copy(mentionDetails = mentions))
        }
        else -> state
    }
}
