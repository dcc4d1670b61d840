package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostState

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val readReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    when (action) {
        is SavePostAction.SetStatus ->
            state.copy(newPostData = state.newPostData.copy(statusId = action.status?.id))
        // let the action flow
        else -> state
    }
}
