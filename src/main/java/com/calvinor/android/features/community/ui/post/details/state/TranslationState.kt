/*
 * Tracks translation of a post: Idle, Loading and Error each carry the target Locale, Hidden
 * carries nothing, and Displayed holds only the resulting PostTranslation.
 */
package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.ui.post.details.model.PostTranslation
import java.util.Locale

sealed class TranslationState {
    object Hidden : TranslationState()
    data class Loading(val locale: Locale) : TranslationState()
    data class Error(val locale: Locale, val errorMessage: ErrorMessage) : TranslationState()
    data class Displayed(val postTranslation: PostTranslation) : TranslationState()
    data class Idle(val locale: Locale) : TranslationState()
}
