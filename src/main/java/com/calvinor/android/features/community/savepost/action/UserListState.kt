/*
 * Closed set of user-search list states: initial, loading, loaded users, empty or failed.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.user.directory.model.UserSimple

sealed class UserListState {

    object Initial : UserListState()

    data class Data(
        val userList: List<UserSimple>
    ) : UserListState()

    object Loading : UserListState()

    /**
     * The message is private, so outside code can see it only through the generated equals and
     * toString.
     */
    data class Error(
        private val error: ErrorMessage
    ) : UserListState()

    object Empty : UserListState()
}
