/*
 * Maps SavePostResult actions onto the community loading state and instance id, and ignores every
 * other action. The when has no else branch, so it must name each SavePostResult case, and a new
 * case will not compile until a branch is added here.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.savepost.action.SavePostDependencies as SavePostBaseAction
import com.calvinor.android.features.community.savepost.action.SavePostResult
import com.calvinor.android.features.community.savepost.action.SavePostState

val postStatusReducer: (SavePostState, SavePostBaseAction) -> SavePostState = { previousState, action ->
    if (action !is SavePostResult) previousState
    else {
        // Only a loaded community carries its instance, so instanceId changes only on Succeeded; every
        // other result keeps the previous value.
        val instanceId =
            if (action is SavePostResult.Succeeded) action.result.community.instanceId else previousState.instanceId
        previousState.copy(
            instanceId = instanceId,
            communityState = when (action) {
                // Cancelled, Idle and Succeeded all become Idle, so communityState alone cannot
                // tell them apart. Only Failed carries its message, inside ErrorState.
                SavePostResult.Cancelled -> SimpleLoadingState.Idle
                SavePostResult.Idle -> SimpleLoadingState.Idle
                SavePostResult.Loading -> SimpleLoadingState.Loading
                is SavePostResult.Succeeded -> SimpleLoadingState.Idle
                is SavePostResult.Failed -> SimpleLoadingState.ErrorState(action.errorMessage)
            }
        )
    }
}
