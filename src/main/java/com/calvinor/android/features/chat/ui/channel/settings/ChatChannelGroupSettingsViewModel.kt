/*
 * Runs the edit flow for a group chat's settings: it loads an existing channel or starts a new
 * group, keeps title and member edits in memory, and saves them through ChatClient. Init must be
 * sent to onCommand first, because initCommand is lateinit and every other command and isValid
 * read it. The screen observes one ChannelEditState LiveData, which goes from Idle to Edit (or
 * Error if loading fails), then to Saving on validation, then to Finished or back to Edit with an
 * error. For an existing channel, the save chains removeMembers, addMembers and updateChannel,
 * each started from the previous success callback; a new group calls createChannel only.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.chat.badge.userModelToSimple
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.connection.ChatEventListener
import com.calvinor.android.chat.connection.MemberListener
import com.calvinor.android.chat.model.ChannelEditState
import com.calvinor.android.chat.model.ChannelEditState.Edit
import com.calvinor.android.chat.model.ChannelEditState.Error
import com.calvinor.android.chat.model.ChannelEditState.Finished
import com.calvinor.android.chat.model.ChannelEditState.Saving
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUserSimple
import com.calvinor.android.chat.model.ChannelEvent as Command
import com.calvinor.android.chat.model.ChannelEvent.Init
import com.calvinor.android.chat.model.ChannelEvent.OnAddUser
import com.calvinor.android.chat.model.ChannelEvent.OnDeleteUser
import com.calvinor.android.chat.model.ChannelEvent.OnErrorHandled
import com.calvinor.android.chat.model.ChannelEvent.OnTitleChanged
import com.calvinor.android.chat.model.ChannelEvent.OnDismiss as ValidateClickedAction
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import io.getstream.chat.android.client.api.models.QueryChannelRequest

class ChatChannelGroupSettingsViewModel(
    private val chatRemoteDataSource: ChatClient,
    private val trackingManager: TrackingManager,
) : ViewModel() {

    /**
     * Stays Idle until Init leads to an Edit or Error state.
     */
    private val state: MutableLiveData<ChannelEditState> = MutableLiveData(ChannelEditState.Idle)
    /**
     * Set only by the Init command; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initCommand: Init
    /**
     * Last member list known to be stored: the Init users for a new group, or the server's list
     * after loading, removing or adding. The pending lists below are compared against it.
     */
    private var members: List<ChatUserSimple> = listOf()
    /**
     * Pending removals, sent only on save and cleared once the server confirms them.
     */
    private val removedMembers = mutableListOf<ChatUserSimple>()
    /**
     * Pending additions, sent only on save and cleared once the server confirms them.
     */
    private val addedMembers = mutableListOf<ChatUserSimple>()

    /**
     * Null when ChatClient finds no current user.
     */
    fun getCurrentUserId() = chatRemoteDataSource.findCurrentUser()?.id

    fun getState(): LiveData<ChannelEditState> {
        return state
    }

    fun isValid(): Boolean {
        // Throws if called before Init, since initCommand is still unset.
        return initCommand.canEdit
    }

    fun onCommand(command: Command) {
        when (command) {
            is Init -> {
                initCommand = command
                initialize()
            }
            is OnTitleChanged -> {
                val currentState = state.value

                // check throws IllegalStateException, so a title change is only accepted in Edit
                // mode on an editable channel.
                check(initCommand.canEdit)
                check(currentState is Edit) { "Channel name should not be editable on state $currentState" }

                // Only the title changes; channel, users and error carry over from the current
                // Edit.
                state.postValue(currentState.copy(title = command.title))
            }
            is OnErrorHandled -> {
                val currentState = state.value
                // The error is cleared only when it is the one the screen reports as handled, so a
                // newer error posted meanwhile stays visible.
                if ((currentState as? Edit)?.error == command.errorMessage) {
                    state.postValue((currentState as Edit).copy(error = null))
                }
            }
            ValidateClickedAction -> {
                val currentState = state.value

                check(initCommand.canEdit)
                check(currentState is Edit) { "Channel save should not be visible on state $currentState" }

                // Saving is set before the remote calls start, and each step checks for Saving,
                // so a second validation is rejected by the Edit check above.
                state.value = Saving(currentState.channel, currentState.title, currentState.users)

                // A non-null channel means an existing conversation, whose save starts with
                // removals. Null means a new group from Init, which is created in one call.
                currentState.channel?.let {
                    removeMembers()
                } ?: run {
                    createChannel()
                }
            }
            is OnDeleteUser -> {
                check(initCommand.canEdit)

                // A user already in addedMembers is taken out of it, which undoes an earlier
                // OnAddUser; otherwise the user is recorded once in removedMembers.
                val addedUserIndex = addedMembers.indexOfFirst { it.id == command.chatUser.id }
                // This index only prevents a duplicate removal entry.
                val deletedUserIndex = removedMembers.indexOfFirst { it.id == command.chatUser.id }

                if (addedUserIndex != -1) {
                    addedMembers.removeAt(addedUserIndex)
                } else if (deletedUserIndex == -1) {
                    removedMembers.add(command.chatUser)
                }

                // Rebuilds the shown list from the pending lists; refreshMembers throws unless the
                // state is Edit.
                refreshMembers()
            }
            is OnAddUser -> {
                check(initCommand.canEdit)
                // This mirrors OnDeleteUser: an entry in removedMembers is cancelled, and a user who
                // is neither persisted nor pending is recorded in addedMembers.
                command.users.forEach { user ->
                    val persistedMemberIndex = members.indexOfFirst { it.id == user.id }
                    // With members A and B, removedMembers B and added users B and C, B is taken
                    // out of removedMembers and C goes into addedMembers. A user already pending
                    // or stored is skipped.
                    val addedMemberIndex = addedMembers.indexOfFirst { it.id == user.id }
                    val removedMemberIndex = removedMembers.indexOfFirst { it.id == user.id }

                    if (removedMemberIndex != -1) {
                        removedMembers.removeAt(removedMemberIndex)
                    } else if (addedMemberIndex == -1 && persistedMemberIndex == -1) {
                        addedMembers.add(user)
                    }
                }
                refreshMembers()
            }
        }
    }

    private fun initialize() {
        // A channel id means editing, and then channelType must also be set or checkNotNull
        // throws. Without an id, Init must carry the starting users.
        if (initCommand.channelId != null) {
            trackingManager.track(AnalyticsEvent.ChatEditConversation)
            loadChannel(
                initCommand.channelId!!,
                checkNotNull(initCommand.channelType),
            )
        } else {
            trackingManager.track(AnalyticsEvent.ChatNewConversationGroupName)
            checkNotNull(initCommand.users)
            // These users become the base list, so OnAddUser treats them as already present.
            members = initCommand.users!!
            state.postValue(Edit(channel = null, title = null, users = initCommand.users!!, error = null))
        }
    }

    private fun loadChannel(channelId: String, channelType: String) {
        chatRemoteDataSource.queryChannel(
            channelType,
            channelId,
            QueryChannelRequest()
                .withMessages(50),
            object : ChatEventListener {
                override fun onError(error: ErrorMessage) {
                    // A failed load leaves no Edit state, so the edit commands that check for Edit
                    // fail their check.
                    state.postValue(Error(errorMessage = error))
                }

                override fun onSuccess(chatChannel: ChatChannel) {
                    // Server members become the base list for later pending edits.
                    members = chatChannel.members.map { it.user.userModelToSimple() }
                    state.postValue(
                        Edit(
                            channel = chatChannel,
                            title = chatChannel.name,
                            users = members,
                            error = null,
                        ),
                    )
                }
            },
        )
    }

    private fun updateChannel() {
        val currentState = state.value
        // Only reachable from the save chain, which has already put the state in Saving.
        check(currentState is Saving) { "Could not update channel in state $currentState" }

        trackingManager.track(
            AnalyticsEvent.ChatUpdateGroupNameActionUpdate(
                currentState.users.size.toString(),
                currentState.users.map { it.id }.toString(),
            ),
        )

        requireNotNull(currentState.channel)
        chatRemoteDataSource.updateChannel(
            currentState.channel,
            currentState.title,
            object : MemberListener {
                override fun onError(error: ErrorMessage) {
                    // A failure that arrives after the state has left Saving is ignored.
                    if (state.value !is Saving) return
                    state.postValue(
                        Edit(
                            channel = currentState.channel,
                            title = currentState.title,
                            users = currentState.users,
                            error = error,
                        ),
                    )
                }

                override fun onSuccess(data: ChatChannel) {
                    // Finished carries the channel returned by the server.
                    state.postValue(Finished(data))
                }
            },
        )
    }

    private fun createChannel() {
        val currentState = state.value
        // Reached directly from the validate command for a new group, with state Saving.
        check(currentState is Saving) { "Could not create channel in state $currentState" }

        trackingManager.track(
            AnalyticsEvent.ChatCreateGroupNameActionCreate(
                currentState.users.size.toString(),
                currentState.users.map { it.id }.toString(),
            ),
        )

        // The users sent are those in the Saving state, that is, the list shown on the screen at
        // validation.
        chatRemoteDataSource
            .createChannel(
                currentState.title,
                currentState.users,
                object : MemberListener {
                    override fun onError(error: ErrorMessage) {
                        // On failure, the form comes back in Edit with the same title and users,
                        // so the user can retry.
                        if (state.value !is Saving) return
                        state.postValue(
                            Edit(
                                channel = null,
                                title = currentState.title,
                                users = currentState.users,
                                error = error,
                            ),
                        )
                    }

                    override fun onSuccess(data: ChatChannel) {
                        state.postValue(Finished(data))
                    }
                },
            )
    }

    private fun removeMembers() {
        val currentState = state.value
        check(currentState is Saving) { "Could not delete member in state $currentState" }

        // With nothing to remove, no call is made and the chain moves straight on to additions.
        if (removedMembers.isNotEmpty()) {
            currentState.channel?.let {
                chatRemoteDataSource.removeMembers(
                    it.type,
                    it.id,
                    removedMembers.map { it.id },
                    object : MemberListener {
                        override fun onError(error: ErrorMessage) {
                            // On failure an Edit state gets the error, while a Saving state goes
                            // back to Edit with the error shown.
                            val state = state.value
                            if (state is Edit) {
                                // Here state.value is set directly instead of posted.
                                this@ChatChannelGroupSettingsViewModel.state.value = state.copy(
                                    users = state.users,
                                    error = error,
                                )
                            } else if (state is Saving) {
                                this@ChatChannelGroupSettingsViewModel.state.value = Edit(
                                    channel = state.channel,
                                    title = state.title,
                                    users = state.users,
                                    error = error,
                                )
                            }
                        }

                        override fun onSuccess(data: ChatChannel) {
                            // Confirmed removals are cleared before the chain continues, so a
                            // later failure in addMembers does not filter them out again.
                            removedMembers.clear()
                            members = data.members.map { it.user.userModelToSimple() }
                            // Keeps the Saving state in step with the server's member list;
                            // addMembers next still finds a Saving state.
                            state.postValue(Saving(currentState.channel, currentState.title, members))
                            addMembers()
                        }
                    },
                )
            }
        } else {
            addMembers()
        }
    }

    private fun addMembers() {
        val currentState = state.value
        check(currentState is Saving) { "Could not delete member in state $currentState" }

        // With nothing to add, the chain goes straight to updateChannel.
        if (addedMembers.isNotEmpty()) {
            currentState.channel?.let {
                chatRemoteDataSource.addMembers(
                    it.type,
                    it.id,
                    addedMembers.map { it.id },
                    object : MemberListener {
                        override fun onError(error: ErrorMessage) {
                            val state = state.value
                            if (state is Edit) {
                                this@ChatChannelGroupSettingsViewModel.state.postValue(
                                    state.copy(
                                        users = state.users,
                                        error = error,
                                    ),
                                )
                            } else if (state is Saving) {
                                this@ChatChannelGroupSettingsViewModel.state.postValue(
                                    Edit(
                                        channel = state.channel,
                                        title = state.title,
                                        users = members.filter { member ->
                                            removedMembers.none { removed -> removed.id == member.id }
                                        } + addedMembers,
                                        error = error,
                                    ),
                                )
                            }
                        }

                        override fun onSuccess(data: ChatChannel) {
                            // The server's returned members replace the base list before the final
                            // title update.
                            addedMembers.clear()
                            members = data.members.map { it.user.userModelToSimple() }
                            state.postValue(Saving(currentState.channel, currentState.title, members))
                            updateChannel()
                        }
                    },
                )
            }
        } else {
            updateChannel()
        }
    }

    /**
     * The shown list is members minus removedMembers plus addedMembers. With members A, B, C,
     * removedMembers B and addedMembers D, the list is A, C, D.
     */
    private fun refreshMembers() {
        val currentState = state.value
        // Member edits are only applied to the shown list while the form is in Edit.
        check(currentState is Edit) { "Could not delete member in state $currentState" }

        val persistedMembers = members.filter { member ->
            removedMembers.none { it.id == member.id }
        } + addedMembers

        // Only users changes; the stored lists are not touched, so pending edits stay until a save
        // confirms them.
        state.postValue(currentState.copy(users = persistedMembers))
    }
}
