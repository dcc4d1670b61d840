/*
 * Replaces the draft post's content with the SetContentAction's localized content and returns the
 * state unchanged for any other action.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.features.community.savepost.action.SavePostDependencies as SavePostBaseAction
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SetContentAction

val titleReducer: (SavePostState, SavePostBaseAction) -> SavePostState = { previousState, action ->
    when (action) {
        is SetContentAction -> {
            // The whole content value is swapped, not merged, so the earlier content is dropped.
            previousState.copy(
                newPostData = previousState.newPostData.copy(content = action.localizedContent)
            )
        }
        else -> previousState
    }
}
