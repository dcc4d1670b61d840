package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.Validation
import com.calvinor.android.attachment.action.ViolationStatus

/**
 * Reducer for the validation status of a comment
 */
@VisibleForTesting
internal val statusReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action ->
    when (action) {
        is CommentAction.DismissComposer, is Validation.Start -> state.copy(violationStatus = ViolationStatus.Start)
        is Validation.Stop -> state.copy(violationStatus = ViolationStatus.Stop)
        is Validation.OnFailed -> state.copy(violationStatus = ViolationStatus.Error(action.error, action.isViolation))
        is Validation.Reset -> state.copy(violationStatus = ViolationStatus.Reset)
        else -> state
    }
}
