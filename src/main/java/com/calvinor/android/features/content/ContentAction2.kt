package com.calvinor.android.features.content

import com.calvinor.android.common2.Action
import com.calvinor.android.features.content.blocks.ContentUserTranslation

/**
 * Inputs to the ContentState2 reducers; a state throws on any action it does not handle.
 */
sealed class ContentAction2 : Action() {
    data class Success(val contentUserTranslation: ContentUserTranslation) : ContentAction2()

    data class Error(val errorMessage: String) : ContentAction2()

    object Loading : ContentAction2()

    object Show : ContentAction2()

    object Hide : ContentAction2()
}
