package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SetTitleAction

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val fileReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    when {
        // The title is replaced with the localized value as a whole. All other draft fields are
        // kept.
        action is SetTitleAction -> state.copy(newPostData = state.newPostData.copy(title = action.localizedTitle))
        // let the action flow
        else -> state
    }
}
