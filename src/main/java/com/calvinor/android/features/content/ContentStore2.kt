package com.calvinor.android.features.content

import com.calvinor.android.common2.StateHolder

/**
 * Holds a ContentState2 and moves it on through the reducers with ContentTranslationAction.
 */
class ContentStore2(initialState: ContentState2) : StateHolder<ContentState2, ContentTranslationAction>(initialState)
