/*
 * Maps each user-directory result onto the user list loading state, and leaves the state unchanged
 * for any other action; a failure keeps its error message in the Error state.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UserDirectoryResult
import com.calvinor.android.features.community.savepost.action.UserListState

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val errorReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    when (action) {
        // Loading and Idle both reset the list to Initial, while Cancelled below goes to Empty.
        UserDirectoryResult.Loading ->
            state.copy(userListLoadingState = UserListState.Initial)
        UserDirectoryResult.Idle ->
            state.copy(userListLoadingState = UserListState.Initial)
        UserDirectoryResult.Cancelled ->
            state.copy(userListLoadingState = UserListState.Empty)
        is UserDirectoryResult.Succeeded ->
            if (action.result.userList.isNotEmpty()) {
                state.copy(userListLoadingState = UserListState.Data(action.result.userList))
            } else {
                // A success with zero users yields Empty, never Data holding an empty list.
                state.copy(userListLoadingState = UserListState.Empty)
            }
        is UserDirectoryResult.Failed ->
            state.copy(userListLoadingState = UserListState.Error(action.errorMessage))
        // let the action flow
        else -> state
    }
}
