/*
 * Mention-submission events typed as GeneratedComponent: Start, Cancel and Retry are singletons,
 * while the outcomes carry either an ErrorMessage or a SingleCommentLoader result.
 */
package com.calvinor.android.attachment.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.comment.action.SingleCommentLoader

sealed class MentionSubmission : GeneratedComponent {
    object Start : MentionSubmission()
    object Cancel : MentionSubmission()
    data class OnFailed(val errorMessage: ErrorMessage) : MentionSubmission()
    object Retry : MentionSubmission()
    data class OnSucceed(val result: SingleCommentLoader.SingleCommentResult) :
        MentionSubmission()
}
