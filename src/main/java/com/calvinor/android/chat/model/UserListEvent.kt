/*
 * Lists the inputs a user list can receive, from setup and search to selection and channel
 * creation.
 */
package com.calvinor.android.chat.model

sealed class UserListEvent {
    data class Init(
        val mode: ChannelAction,
        val ignoredUsers: List<String>
    ) : UserListEvent()

    object Reset: UserListEvent()
    object Refresh : UserListEvent()
    object ClearSearch : UserListEvent()
    /**
     * The callback is handed the resulting ChatChannel, and the name may be null.
     */
    data class CreateChannel(val name: String?, val callback: (ChatChannel) -> Unit) : UserListEvent()
    data class SelectUser(val user: ChatUserSimple) : UserListEvent()
    data class SearchQueryChanged(val newQuery: String?): UserListEvent()
    object Close : UserListEvent()
}
