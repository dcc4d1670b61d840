/*
 * Models a user list as loading, idle, failed, or showing users.
 */
package com.calvinor.android.chat.model

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState

sealed class UserListState {
    object Loading : UserListState()
    /**
     * Users plus load-more progress, an optional error, and whether they come from a search.
     */
    data class Data(
        val users: List<ChatUser>,
        val loadMore: SimpleLoadingState,
        val error: ErrorMessage?,
        val isSearchQuery: Boolean
    )
    : UserListState()

    object Idle: UserListState()

    data class Failed(val error: ErrorMessage) : UserListState()
}
