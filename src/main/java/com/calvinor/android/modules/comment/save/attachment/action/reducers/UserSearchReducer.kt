/*
 * Maps each user search action onto the loading state of the user list in a SaveCommentState. It
 * returns a copy with only that field changed. Actions that are not user search actions pass
 * through unchanged.
 */
package com.calvinor.android.modules.comment.save.attachment.action.reducers

import com.calvinor.android.features.community.savepost.action.UserListState
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.UserSearch as UserSearchAction

val reducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState =
    { state, action ->
        when (action) {
            // Start and Stop both return to Initial, so a stopped search shows the same state as
            // one not yet begun. Reset yields Empty instead.
            UserSearchAction.Start -> state.copy(userListLoadingState = UserListState.Initial)
            UserSearchAction.Stop -> state.copy(userListLoadingState = UserListState.Initial)
            UserSearchAction.Reset -> state.copy(userListLoadingState = UserListState.Empty)

            is UserSearchAction.OnSucceed -> {
                // A successful search with no users yields Empty.
                when {
                    action.result.userList.isNotEmpty() ->
                        state.copy(userListLoadingState = UserListState.Data(action.result.userList))
                    else -> state.copy(userListLoadingState = UserListState.Empty)
                }
            }

            is UserSearchAction.OnFailed -> state.copy(userListLoadingState = UserListState.Error(action.errorMessage))
            else -> state
        }
    }
