package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.SetContentAction

/**
 * Reducer for the content of a comment.
 * Dispatches the different actions on the content.
 */
@VisibleForTesting
internal val selectedItemReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action ->
    when (action) {
        is SetContentAction -> state.copy(newCommentData = state.newCommentData.copy(content = action.localizedContent))
        else -> state
    }
}
