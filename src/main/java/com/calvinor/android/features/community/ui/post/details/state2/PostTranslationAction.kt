/*
 * Events for the translation of one post: a start with post id and locale, a success carrying the
 * translation, a failure with locale and error message, and Cleared, which carries no data. Being
 * PostDetailsComponentBase, they reach the same reducers as other detail actions.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.ui.post.details.model.PostTranslation
import java.util.Locale

sealed class PostTranslationAction : PostDetailsComponentBase {
    data class OnStarted(val postId: String, val locale: Locale) : PostTranslationAction()
    data class OnSucceed(val postId: String, val postTranslation: PostTranslation) : PostTranslationAction()
    data class OnFailed(val postId: String, val locale: Locale, val message: ErrorMessage) : PostTranslationAction()
    object Cleared : PostTranslationAction()
}
