/*
 * Drives a member picker: handleCommand takes UI events, asks the chat client for users one page
 * at a time, and publishes the result as a UserListState through stateLiveData. userList and
 * selectedUserList are observable, so assigning a new list rebuilds the Data state or republishes
 * the selection. state reaches its LiveData only when the value changes. Init must come first,
 * because it sets mode and ignoredUsers, which loading and tracking read. Typed text is held in
 * pendingQuery and becomes the active query only on ClearSearch, or is dropped when the text goes
 * blank.
 */
package com.calvinor.android.features.chat.ui.channel.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.chat.badge.userModelToSimple
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.connection.MemberListener
import com.calvinor.android.chat.connection.UserListListener
import com.calvinor.android.chat.model.ChannelAction
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.model.ChatUserSimple
import com.calvinor.android.chat.model.UserListEvent
import com.calvinor.android.chat.model.UserListState
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import java.util.UUID
import kotlin.properties.Delegates

/**
 * Holds the paged user search and the member selection used when picking chat members.
 */
class ChatSelectMemberViewModel(
    private val chatRemoteDataSource: ChatClient,
    private val trackingManager: TrackingManager,
) :
    ViewModel() {

    /**
     * Set only by Init; being lateinit, any read before Init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mode: ChannelAction
        private set

    /**
     * Passed to every queryUsers call, so loading before Init throws.
     */
    private lateinit var ignoredUsers: List<String>
    /**
     * pendingQuery holds the latest typed text, while query is the value actually sent to
     * queryUsers and used for the search flag in Data states.
     */
    private var pendingQuery: String? = null
    private var query: String? = null
    /**
     * Advanced by pageSize for each next page and reset to 0 by resetSearch.
     */
    private var offset = 0
    private var hasMore = false

    private val sessionId = UUID.randomUUID().toString()
    /**
     * The initial Loading value is never pushed, so stateLiveData has no value until state first
     * changes.
     */
    private var state: UserListState by Delegates.observable(UserListState.Loading as UserListState) { _, old, new ->
        if (old != new) {
            stateLiveDataMutable.value = new
        }
    }
    private val stateLiveDataMutable: MutableLiveData<UserListState> = MutableLiveData()
    val stateLiveData: LiveData<UserListState> = stateLiveDataMutable

    /**
     * Any different list replaces state with an idle Data state whose last flag is true while a
     * non-empty query is active.
     */
    private var userList: List<ChatUser> by Delegates.observable(listOf()) { _, old, new ->
        if (old != new) {
            state = UserListState.Data(
                new, SimpleLoadingState.Idle, null, !query.isNullOrEmpty(),
            )
        }
    }
    private val userListLiveDataMutable = MutableLiveData<List<ChatUserSimple>>()
    val userListLiveData: LiveData<List<ChatUserSimple>> = userListLiveDataMutable

    /**
     * Replaced rather than mutated so the observer fires; observers receive a copy.
     */
    private var selectedUserList: MutableList<ChatUserSimple> by Delegates.observable(mutableListOf()) { _, old, new ->
        if (old != new) {
            userListLiveDataMutable.value = new.toList()
        }
    }

    val selectedCount: Int
        get() = selectedUserList.size

    val currentUser: ChatUser
        get() = chatRemoteDataSource.findCurrentUser()

    /**
     * Keeps only loaded users whose simple form equals a selected entry, so selected users missing
     * from userList are left out.
     */
    val selectedUsers: List<ChatUser>
        get() = userList.filter {
            val user = it.userModelToSimple()
            selectedUserList.contains(user)
        }

    /**
     * userList is cleared before state is set to Loading, because clearing a non-empty list makes
     * its observer emit an empty Data state, which Loading then overrides.
     */
    private fun resetSearch() {
        offset = 0
        hasMore = false
        userList = listOf()
        state = UserListState.Loading
        loadUsers()
    }

    /**
     * Reports only in CREATE_CHANNEL mode: "results" with a count when data is shown for a query,
     * "query" while a query loads, otherwise "list".
     */
    private fun trackSearch() {
        if (mode == ChannelAction.CREATE_CHANNEL) {
            var resultsCount: String? = null
            val resultState = when {
                state is UserListState.Data && !query.isNullOrEmpty() -> {
                    resultsCount = (state as UserListState.Data).users.size.toString()
                    "results"
                }

                state is UserListState.Loading && !query.isNullOrEmpty() -> "query"
                else -> "list"
            }
            trackingManager.track(
                AnalyticsEvent.ChatCreateConversationSelectMember(
                    sessionId,
                    resultState,
                    query,
                    resultsCount,
                ),
            )
        }
    }

    private val pageSize = 30

    private fun loadNextPage() {
        // For example, offset goes from 0 to 30, and the loaded rows stay visible with loadMore
        // set to Loading.
        offset += pageSize
        state = UserListState.Data(
            userList, SimpleLoadingState.Loading, null, !query.isNullOrEmpty(),
        )
        loadUsers()
    }

    private fun loadUsers() {
        // Tracking runs before the request, so it records the pre-response state.
        trackSearch()
        chatRemoteDataSource.queryUsers(
            query,
            offset,
            pageSize,
            ignoredUsers,
            object : UserListListener {
                override fun onError(error: ErrorMessage) {
                    // An error keeps the loaded rows if any exist, attaching the error to loadMore
                    // and clearing the search flag.
                    state = if (userList.isEmpty()) {
                        UserListState.Failed(error = error)
                    } else {
                        UserListState.Data(
                            userList, SimpleLoadingState.ErrorState(error), null, false,
                        )
                    }
                }

                override fun onSuccess(data: List<ChatUser>) {
                    hasMore = false
                    if (data.isNotEmpty()) {
                        // A page of 30 sets hasMore, and a page of 12 clears it. The count is
                        // taken before the current user is filtered out.
                        hasMore = data.size == pageSize
                        val currentUserId = chatRemoteDataSource.findCurrentUser().id
                        // Appending fires the userList observer, so trackSearch then sees a Data
                        // state.
                        userList = userList + data.filter { it.id != currentUserId }
                        trackSearch()
                    } else if (userList.isEmpty()) {
                        state = UserListState.Idle
                    } else {
                        state = UserListState.Data(
                            userList, SimpleLoadingState.Idle, null, !query.isNullOrEmpty(),
                        )
                    }
                }
            },
        )
    }

    fun handleCommand(command: UserListEvent) {
        when (command) {
            is UserListEvent.Init -> {
                mode = command.mode
                ignoredUsers = command.ignoredUsers
                loadUsers()
            }

            is UserListEvent.Reset -> {
                // Reset fetches the next page only when more may exist and no page is already
                // loading.
                val loadMore = (state as? UserListState.Data)?.loadMore
                if (hasMore && loadMore !is SimpleLoadingState.Loading) {
                    loadNextPage()
                }
            }

            is UserListEvent.Close -> {
                loadUsers()
            }

            is UserListEvent.Refresh -> {
                loadUsers()
            }

            is UserListEvent.ClearSearch -> {
                // Promotes the staged text to the active query and reloads from offset 0.
                query = pendingQuery
                resetSearch()
            }

            is UserListEvent.SearchQueryChanged -> {
                pendingQuery = command.newQuery
                // Non-blank text is only staged. Blank text reloads only if a query was active.
                if (command.newQuery.isNullOrBlank()) {
                    if (!query.isNullOrBlank()) {
                        query = null
                        resetSearch()
                    }
                }
            }

            is UserListEvent.SelectUser -> {
                val user = command.user
                // Membership is decided by id.
                val found = selectedUserList.any {
                    it.id == user.id
                }
                selectedUserList = if (found) {
                    (selectedUserList - user).toMutableList()
                } else {
                    (selectedUserList + user).toMutableList()
                }
            }

            is UserListEvent.CreateChannel -> {
                // The current user is appended to the selection. An error keeps the list and
                // attaches the error, and success hands the channel to the command's callback.
                chatRemoteDataSource.createChannel(
                    command.name,
                    selectedUserList + chatRemoteDataSource.findCurrentUser().userModelToSimple(),
                    object : MemberListener {
                        override fun onError(error: ErrorMessage) {
                            state = UserListState.Data(
                                userList, SimpleLoadingState.Idle, error, !query.isNullOrEmpty(),
                            )
                        }

                        override fun onSuccess(data: ChatChannel) {
                            command.callback.invoke(data)
                        }
                    },
                )
            }
        }
    }
}
