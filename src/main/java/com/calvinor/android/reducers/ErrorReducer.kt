package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.UpdateLinkAction

/**
 * Reducer for the link of a comment
 */
@VisibleForTesting
internal val errorReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action->
    when (action) {
        is UpdateLinkAction -> state.copy(newCommentData = state.newCommentData.copy(link= action.localizedLink))
        is CommentAction.ResetComposer -> state.copy(newCommentData = state.newCommentData.copy(link = null))
        else -> state
    }
}
