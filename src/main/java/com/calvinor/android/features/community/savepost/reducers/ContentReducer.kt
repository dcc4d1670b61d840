package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateLinkAction

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val linkContentReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    when (action) {
        is UpdateLinkAction -> state.copy(newPostData = state.newPostData.copy(link = action.localizedLink))
        // Dismissing clears the link
        is SavePostAction.Dismiss -> state.copy(newPostData = state.newPostData.copy(link = null))
        // let the action flow
        else -> state
    }
}
