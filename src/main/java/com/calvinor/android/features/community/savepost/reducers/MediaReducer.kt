package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostState

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val mediaReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    when (action) {
        // Tags
        is SavePostAction.SetTags ->
            state.copy(newPostData = state.newPostData.copy(tagIds = action.tags))
        // let the action flow
        else -> state
    }
}
