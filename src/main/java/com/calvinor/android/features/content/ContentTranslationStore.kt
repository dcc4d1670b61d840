package com.calvinor.android.features.content

import com.calvinor.android.common2.StateHolder

/**
 * Holds a ContentTranslationState and moves it on through the reducers with ContentTranslationAction.
 */
class ContentTranslationStore(initialState: ContentTranslationState) : StateHolder<ContentTranslationState, ContentTranslationAction>(initialState)
