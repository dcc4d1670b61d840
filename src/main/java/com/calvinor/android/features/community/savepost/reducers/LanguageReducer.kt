package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostResult
import com.calvinor.android.features.community.savepost.action.SavePostState

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val languageReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    when (action) {
        is SavePostAction.SetType -> state.copy(newPostData = state.newPostData.copy(type = action.type))
        // Community info loaded: fall back to the default type if the current one is not allowed
        is SavePostResult.Succeeded -> {
            val community = action.result.community
            var newType = state.newPostData.type
            // A type not listed in the community's post types is swapped for the community
            // default. This also covers a null type. A type that is listed is kept, so the user's
            // choice survives the load.
            val isValid = community.postTypes.contains(newType)
            if (!isValid) {
                newType = community.defaultPostType
            }
            state.copy(newPostData = state.newPostData.copy(type = newType))
        }
        // let the action flow
        else -> state
    }
}
