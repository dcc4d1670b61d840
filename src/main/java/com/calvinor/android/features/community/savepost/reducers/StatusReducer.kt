package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.PostValidationResult
import com.calvinor.android.features.community.savepost.action.PublishStatus
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostState

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val statusReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    when (action) {
        is SavePostAction.Cancel ->
            state.copy(publishState = PostValidationResult.Valid)
        is PublishStatus.Loading ->
            state.copy(publishState = PostValidationResult.Pending)
        is PublishStatus.Idle ->
            state.copy(publishState = PostValidationResult.Valid)
        is PublishStatus.Failed ->
            state.copy(publishState = PostValidationResult.Error(action.error, action.isViolation))
        is PublishStatus.Cancelled ->
            state.copy(publishState = PostValidationResult.Cancelled)
        // let the action flow
        else -> state
    }
}
