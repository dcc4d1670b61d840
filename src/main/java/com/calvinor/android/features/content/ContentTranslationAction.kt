package com.calvinor.android.features.content

import com.calvinor.android.common2.Action
import com.calvinor.android.features.content.blocks.ContentUserTranslation

/**
 * Inputs to the ContentTranslationState reducers; a state throws on any action it does not handle.
 */
sealed class ContentTranslationAction : Action() {
    data class Success(val contentUserTranslation: ContentUserTranslation) : ContentTranslationAction()

    data class Error(val errorMessage: String) : ContentTranslationAction()

    object Loading : ContentTranslationAction()

    object Show : ContentTranslationAction()

    object Hide : ContentTranslationAction()
}
