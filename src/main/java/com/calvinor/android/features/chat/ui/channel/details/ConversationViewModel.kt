/*
 * Drives one chat conversation screen: it loads a channel's messages in pages of 50, keeps a
 * newest-first message list, holds pending image or file attachments, uploads them, sends the
 * message, and turns live channel events into screen, typing and attachment LiveData. UI commands
 * enter through onCommand. Init stores the command, which makes chatNewMessageManager watch the
 * channel, and applyCommand then queries the channel and subscribes an event listener. Query
 * results, send results and channel events all rewrite the shared fields messages, _channel and
 * _state, and each observable delegate pushes changes to its LiveData. A connection observer
 * replays the last Init when a new connection id appears, and onCleared removes observers, deletes
 * pending files and ends the channel watch.
 */
package com.calvinor.android.features.chat.ui.channel.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.connection.ChatConnectionViewModel
import com.calvinor.android.chat.connection.ChatEventListener
import com.calvinor.android.chat.connection.ConnectListener
import com.calvinor.android.chat.connection.ChannelListener
import com.calvinor.android.chat.connection.MemberListener
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.connection.UserListener
import com.calvinor.android.chat.connection.TokenListener
import com.calvinor.android.chat.connection.ErrorListener
import com.calvinor.android.chat.badge.ChannelMapper
import com.calvinor.android.chat.badge.toModel as toChatMessage
import com.calvinor.android.chat.badge.updateUserRead as withReads
import com.calvinor.android.features.chat.mapper.withUserRead
import com.calvinor.android.chat.model.ChatAttachment
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatChannelUserRead
import com.calvinor.android.chat.model.ChatConnectionState
import com.calvinor.android.chat.model.ChatFile
import com.calvinor.android.chat.model.ChatMessage
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.model.ConnectionStatus
import com.calvinor.android.features.chat.utils.ConversationCancellationException
import com.calvinor.android.features.chat.ui.channel.details.ChannelDetailsState as ConversationScreenState
import com.calvinor.android.features.chat.ui.channel.details.ConversationEvent as ConversationCommand
import com.calvinor.android.features.chat.ui.channel.details.ConversationStateCheck as SendingState
import com.calvinor.android.features.chat.ui.channel.details.UploadEvent as AttachmentScreenState
import io.getstream.chat.android.client.api.models.Pagination
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.MessageReadEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Date
import kotlin.coroutines.resume
import kotlin.properties.Delegates

/**
 * Takes the chat client for queries, sends, uploads and observers, and the connection view model
 * for connection state and reconnects. It also takes the Resolver passed into message and channel
 * mapping, and the TokenListener that is told to start watching on creation and which channel to
 * watch.
 */
class ConversationViewModel(
    private val chatRemoteDataSource: ChatClient,
    private val chatConnectionManager: ChatConnectionViewModel,
    private val chatUserImageUrlBuilder: Resolver,
    private val chatNewMessageManager: TokenListener
) : ViewModel() {

    /**
     * Holds the Init that defines the open conversation. Each change unwatches the old channel and
     * watches the new one on chatNewMessageManager, so assigning null in onCleared ends the watch.
     * Assigning a command equal to the current one makes no calls.
     */
    private var lastInitCommand: ConversationCommand.Init? by Delegates.observable<ConversationCommand.Init?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (oldValue != null) {
                chatNewMessageManager.unwatchChannel(oldValue.channelType, oldValue.channelId)
            }
            if (newValue != null) {
                chatNewMessageManager.watchChannel(newValue.channelType, newValue.channelId)
            }
        }
    }

    /**
     * Id and type of the channel whose observer is registered. onCommand compares channelId to
     * skip an Init for the channel already open, and applyCommand reads both to detach the
     * previous listener.
     */
    private var channelId: String? = null
    private var channelType: String? = null

    /**
     * Connection id from the previous connection update. It is null while not connected, so both a
     * reconnect after a drop and a changed id count as new.
     */
    private var lastConnectionId: String? = null

    /**
     * Id of the oldest message in the last non-empty page, used as the LESS_THAN cursor for the
     * next page. Null means the next query loads the newest 50 and replaces the list instead of
     * appending.
     */
    private var lastQueriedMessageId: String? = null

    /**
     * Listener currently registered as channel observer, kept so the same function instance can be
     * removed later.
     */
    private var eventListener: ((ChatEvent) -> Unit)? = null

    private val channelLiveData = MutableLiveData<ChatChannel>()

    /**
     * Latest channel model. Changes go out through postValue, so they reach channelLiveData even
     * when set off the main thread; the other delegates set value directly.
     */
    private var _channel: ChatChannel? by Delegates.observable<ChatChannel?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            channelLiveData.postValue(newValue)
        }
    }

    /**
     * Newest-first list shown on screen, rebuilt by appendMessages, addMessageIfAbsent and
     * addReadReceipt.
     */
    private var messages: List<ChatMessage> = emptyList()
    /**
     * True when the last query returned at least one message. LoadMore and Retry query again only
     * in that case, so paging stops after an empty page.
     */
    private var hasMoreMessages = false
    /**
     * Reset to 0 after every send outcome.
     */
    private var uploadProgress: Long = 0L
    /**
     * Holds at most one file: FileAdded refuses a second one and refuses while the image panel is
     * showing.
     */
    private var pendingFile: ChatFile? = null
    private var pendingImages: List<ChatFile> = emptyList()
    /**
     * lastTypingDate is the time of the latest keystroke, and lastTypingStartDate is when
     * typing.start was last sent. Both feed the 3000 ms throttles in onCommand.
     */
    private var lastTypingDate: Date? = null
    private var lastTypingStartDate: Date? = null

    private val typingUsersLiveData = MutableLiveData<List<User>>()
    val typingUsersValue: LiveData<List<User>> = typingUsersLiveData

    /**
     * Other users currently typing. The delegate emits a copy made with toList, and it emits only
     * when the new list differs from the old one.
     */
    private var othersTyping: List<User> by Delegates.observable<List<User>>(ArrayList()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            typingUsersLiveData.value = newValue.toList()
        }
    }

    private val newMessageLiveData = MutableLiveData<ChatMessage>()
    val newMessageValue: LiveData<ChatMessage> = newMessageLiveData

    /**
     * Set to each incoming message and back to null within the same event, so observers see the
     * message and then null. This delegate has no equality check, so every assignment emits.
     */
    private var newMessage: ChatMessage? by Delegates.observable<ChatMessage?>(null) { _, _, newValue ->
        newMessageLiveData.value = newValue
    }

    private val messageInputLiveData = MutableLiveData<String>()
    val messageInputValue: LiveData<String> = messageInputLiveData

    /**
     * Draft text sent by uploadAttachments, cleared to empty after a successful send.
     */
    private var messageInput: String by Delegates.observable("") { _, _, newValue ->
        messageInputLiveData.value = newValue
    }

    private val screenStateLiveData = MutableLiveData<ConversationScreenState>()

    /**
     * Screen state, starting at Loading. Assigning a state equal to the current one emits nothing.
     */
    private var _state: ConversationScreenState by Delegates.observable<ConversationScreenState>(ConversationScreenState.Loading) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            screenStateLiveData.value = newValue
        }
    }

    private val attachmentStateLiveData = MutableLiveData<AttachmentScreenState>()

    /**
     * Attachment panel state. This class assigns Idle, OnImageData, OnFileData and OnProgress, and
     * only changes are emitted.
     */
    private var _stateAttachment: AttachmentScreenState by Delegates.observable<AttachmentScreenState>(AttachmentScreenState.Idle) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            attachmentStateLiveData.value = newValue
        }
    }

    /**
     * Taken once from the connection view model and observed forever, from init until onCleared
     * removes the observer.
     */
    private val connectionStateLiveData = chatConnectionManager.getConnectionStateLiveData()

    // Reloads the open conversation when the chat connects under a new connection id.
    private val connectionObserver = Observer<ChatConnectionState> { connectionState ->
        val connectionId = (connectionState.connectionState as? ConnectionStatus.Connected)?.connectionId
        // Example: ids arriving as null, A, A, null, A cause reloads on the first A and on the A
        // after null, but not on the repeated A.
        if (connectionId != null && connectionId != lastConnectionId) {
            val command = lastInitCommand
            if (command != null) {
                // Resets paging so the reload fetches the newest page and replaces the list
                // instead of appending to old messages.
                hasMoreMessages = false
                messages = emptyList()
                lastQueriedMessageId = null
                applyCommand(command)
            }
        }
        // Updated on every emission, including to null while not connected.
        lastConnectionId = connectionId
    }

    /**
     * Exposed as MutableLiveData. uploadAttachments reads its value as the target channel.
     */
    val channel: MutableLiveData<ChatChannel> get() = channelLiveData
    /**
     * Evaluated on each access through the client's observeUser.
     */
    val user: LiveData<ChatUser> get() = chatRemoteDataSource.observeUser()

    val connectionState: LiveData<ChatConnectionState> get() = connectionStateLiveData

    val attachmentStateLive: LiveData<AttachmentScreenState> get() = attachmentStateLiveData
    val screenStateLive: LiveData<ConversationScreenState> get() = screenStateLiveData

    /**
     * Starts observing connection state and tells the token listener to start watching before any
     * Init arrives; onCleared removes the observer.
     */
    init {
        connectionStateLiveData.observeForever(connectionObserver)
        chatNewMessageManager.startWatching()
    }

    /**
     * True when any image or a file is pending, whatever the upload state.
     */
    fun hasPendingAttachments(): Boolean {
        return pendingImages.isNotEmpty() || pendingFile != null
    }

    /**
     * Single entry point for UI commands. It mutates state on the caller's thread, and commands
     * not matched here fall through to Unit.
     */
    fun onCommand(command: ConversationCommand) {
        when (command) {
            is ConversationCommand.Init -> {
                // Asks for a reconnect even for an Init of the channel already open. Only a
                // different channelId reassigns lastInitCommand and reloads.
                chatConnectionManager.connectIfDisconnected()
                if (channelId != command.channelId) {
                    lastInitCommand = command
                    applyCommand(command)
                }
            }

            is ConversationCommand.Send -> {
                val currentState = _state
                // Send is allowed only in Empty or OnData with no send in flight. Any other state,
                // such as Loading, or a second Send while sending, makes check throw
                // IllegalStateException.
                check(
                    currentState is ConversationScreenState.Empty && !currentState.isSending ||
                        currentState is ConversationScreenState.OnData && !currentState.isSending
                ) { "Unexpected action:$command in state:$currentState" }
                // Marks the screen as sending before an upload path is chosen, so the check above
                // rejects repeats until a result or an upload failure clears the flag.
                _state = when (currentState) {
                    is ConversationScreenState.OnData -> currentState.copy(isSending = true)
                    is ConversationScreenState.Empty -> currentState.copy(isSending = true)
                    else -> currentState
                }
                // Copies the flag into OnImageData or OnFileData so the attachment panel also
                // shows sending.
                setSendingState(true)
                // A pending file takes priority over pending images. With neither,
                // uploadAttachments sends only the text, with null attachments.
                when {
                    pendingFile != null -> uploadPendingFile()
                    pendingImages.isNotEmpty() -> uploadPendingImages()
                    else -> uploadAttachments()
                }
            }

            ConversationCommand.LoadMore -> {
                val loadMore = (_state as? ConversationScreenState.OnData)?.loadMore
                // Ignores LoadMore while a page is already loading or after an empty page.
                // refreshChannel itself switches the state to OnData with loadMore Loading.
                if (hasMoreMessages && loadMore !is SimpleLoadingState.Loading) {
                    refreshChannel()
                }
            }

            is ConversationCommand.Retry -> {
                // Precondition: the screen must be in OnData, as after a failed page load, or this
                // cast throws ClassCastException. The error is cleared and loadMore is set to
                // Loading before the query runs.
                val state = _state as ConversationScreenState.OnData
                if (hasMoreMessages && state.loadMore !is SimpleLoadingState.Loading) {
                    _state = state.copy(
                        messages = messages,
                        loadMore = SimpleLoadingState.Loading,
                        error = null
                    )
                    refreshChannel()
                }
            }

            is ConversationCommand.StartTyping -> {
                // Throttles typing.start so it goes out on the first keystroke and then at most
                // once per 3000 ms, while lastTypingDate records every keystroke. Example: keys at
                // 0, 1000 and 3500 ms send start at 0 and at 3500 only.
                val newDate = Date()
                lastTypingDate = newDate
                val otherTime = lastTypingStartDate?.time
                if (otherTime == null || newDate.time - otherTime > 3000L) {
                    lastTypingStartDate = newDate
                    sendTypingStart()
                }
            }

            is ConversationCommand.StopTyping -> {
                // Nothing is stopped if typing.start was never sent.
                if (lastTypingStartDate == null) {
                    return
                }
                // typing.stop is sent only when more than 3000 ms have passed since the last
                // keystroke. Example: last key at 10000 and StopTyping at 12000 gives 2000, so
                // nothing is sent and lastTypingStartDate stays set.
                val differenceInMillis = Date().time - lastTypingDate!!.time
                if (differenceInMillis > 3000L) {
                    sendTypingStop()
                }
            }

            is ConversationCommand.Clear -> clearChannel()

            is ConversationCommand.Attach -> addMember()

            is ConversationCommand.Reset -> removeMember()

            is ConversationCommand.ErrorHandled -> {
                val state = _state
                // Clears the error only if it is the one reported as handled, so a different error
                // that arrived meanwhile stays visible.
                if (state is ConversationScreenState.OnData && state.error == command.error) {
                    _state = state.copy(error = null)
                }
            }

            is ConversationCommand.ImageAdded -> {
                // Images are refused while the file panel is showing. Each added image replaces
                // the panel state with the whole list and no error.
                if (_stateAttachment !is AttachmentScreenState.OnFileData) {
                    pendingImages = pendingImages + ChatFile(command.name, command.file, command.mimeType)
                    _stateAttachment = AttachmentScreenState.OnImageData(pendingImages, null, false)
                }
            }

            is ConversationCommand.ImageRemoved -> {
                // Deletes the local file before dropping the entry. The filter compares by
                // equality, so every equal entry is removed.
                command.chatImage.file.delete()
                pendingImages = pendingImages.toMutableList().filter {
                    it != command.chatImage
                }
                // The panel falls back to Idle once the last image is removed.
                _stateAttachment = if (pendingImages.isEmpty()) {
                    AttachmentScreenState.Idle
                } else {
                    AttachmentScreenState.OnImageData(pendingImages, null, false)
                }
            }

            is ConversationCommand.FileAdded -> {
                // A file is accepted only when neither the file nor the image panel is showing and
                // no file is pending.
                if (
                    _stateAttachment !is AttachmentScreenState.OnFileData &&
                    _stateAttachment !is AttachmentScreenState.OnImageData &&
                    pendingFile == null
                ) {
                    pendingFile = ChatFile(command.name, command.file, command.mimeType)
                    _stateAttachment = AttachmentScreenState.OnFileData(requireNotNull(pendingFile), null, false)
                }
            }

            is ConversationCommand.FileRemoved -> {
                // Deletes the local copy of the pending file, if any, and resets the panel to
                // Idle.
                pendingFile?.file?.delete()
                pendingFile = null
                _stateAttachment = AttachmentScreenState.Idle
            }

            is ConversationCommand.ChangeMessageText -> {
                messageInput = command.text
            }

            else -> Unit
        }
    }

    /**
     * Switches the screen to a channel. It detaches the previous channel's listener, records the
     * new id and type, shows Loading, queries the first or next page depending on the stored
     * cursor, then attaches a fresh event listener. Only the connection observer resets the cursor
     * before calling this.
     */
    private fun applyCommand(command: ConversationCommand.Init) {
        val previousId = channelId
        val previousType = channelType
        if (previousId != null && previousType != null) {
            eventListener?.let { chatRemoteDataSource.removeChannelObserver(previousType, previousId, it) }
        }
        channelId = command.channelId
        channelType = command.channelType
        _state = ConversationScreenState.Loading
        queryChannel(
            command.channelId,
            command.channelType,
            lastQueriedMessageId
        )
        subscribeToChannelEvents(command.channelId, command.channelType)
    }

    /**
     * Loads the next older page of the current channel. The state becomes OnData with loadMore
     * Loading and isSending false. If the channel model has no type or id yet, the query is
     * skipped and that Loading state stays.
     */
    private fun refreshChannel() {
        _state = ConversationScreenState.OnData(messages, SimpleLoadingState.Loading, null, false)
        val type = _channel?.type
        val id = _channel?.id

        if (type != null && id != null) {
            queryChannel(id, type, lastQueriedMessageId)
        }
    }

    /**
     * Builds the request from the cursor and applies the result to the list, the cursor, the
     * channel and the screen state.
     */
    private fun queryChannel(
        channelId: String,
        channelType: String,
        lastQueriedMessageId: String?
    ) {
        // Example: a null cursor asks for the latest 50 messages; a cursor m1 asks for up to 50
        // messages before m1.
        val request = when (lastQueriedMessageId) {
            null -> {
                QueryChannelRequest().withMessages(50)
            }
            else -> {
                QueryChannelRequest().withMessages(
                    Pagination.LESS_THAN, lastQueriedMessageId,
                    50
                )
            }
        }
        chatRemoteDataSource.queryChannel(
            channelType,
            channelId,
            request,
            object : ChatEventListener {
                override fun onSuccess(chatChannel: ChatChannel) {
                    // An empty page marks the end of history, and the cursor is then left
                    // unchanged.
                    hasMoreMessages = !chatChannel.messages.isEmpty()
                    // Must run before the cursor update below, because appendMessages uses the old
                    // cursor to tell a first page (replace) from a later one (append).
                    appendMessages(chatChannel.messages.sortedWith(NewestFirstSortComparator()))
                    if (hasMoreMessages) {
                        // The new cursor is the id of the oldest message in this page. Example: a
                        // page with times 10, 20 and 30 gives the id of the message at 10.
                        this@ConversationViewModel.lastQueriedMessageId =
                            chatChannel.messages.sortedWith(OldestFirstComparator()).map { it.id }
                                .firstOrNull()
                    }
                    // Stored before the receipt is sent, because sendReadReceipt reads the
                    // channel's type and id.
                    _channel = chatChannel
                    if (!messages.isEmpty()) {
                        // Acknowledges the newest message, which is first in the list.
                        sendReadReceipt(messages.first())
                    }
                    // Any isSending flag in the previous state is dropped here.
                    _state = when {
                        messages.isEmpty() -> ConversationScreenState.Empty(false)
                        else -> ConversationScreenState.OnData(
                            messages, SimpleLoadingState.Idle, null, false
                        )
                    }
                }

                // A failed page load keeps the messages and shows the error in loadMore, ready for
                // Retry. A failed first load replaces the screen with Error.
                override fun onError(error: ErrorMessage) {
                    val state = _state
                    _state = when {
                        state is ConversationScreenState.OnData &&
                            state.loadMore is SimpleLoadingState.Loading
                        -> {
                            ConversationScreenState.OnData(
                                messages, SimpleLoadingState.ErrorState(error), null, false
                            )
                        }
                        else -> ConversationScreenState.Error(error)
                    }
                }
            }
        )
    }

    /**
     * Deletes every pending local file, empties both pending fields and resets the panel. Called
     * after a successful send and from onCleared.
     */
    private fun clearAttachments() {
        pendingImages.forEach { it.file.delete() }
        pendingFile?.file?.delete()
        pendingImages = emptyList()
        pendingFile = null
        _stateAttachment = AttachmentScreenState.Idle
    }

    /**
     * Removes the current user from the channel of the last Init; without an Init, requireNotNull
     * throws IllegalArgumentException. Success switches to Refreshing, and failure shows the error
     * only in OnData, otherwise it is dropped.
     */
    private fun clearChannel() {
        val currentId = requireNotNull(lastInitCommand?.channelId)
        val currentType = requireNotNull(lastInitCommand?.channelType)
        chatRemoteDataSource.removeCurrentUserFromChannel(
            currentType,
            currentId,
            object : MemberListener {
                override fun onSuccess(data: ChatChannel) {
                    _state = ConversationScreenState.Refreshing
                }

                override fun onError(error: ErrorMessage) {
                    val state = _state
                    if (state is ConversationScreenState.OnData) {
                        _state = state.copy(error = error)
                    }
                }
            }
        )
    }

    /**
     * Handles Attach by calling muteChannel on the channel of the last Init, and throws if no Init
     * was received. Success changes nothing, and failure surfaces the error only in OnData.
     */
    private fun addMember() {
        val currentId = requireNotNull(lastInitCommand?.channelId)
        val currentType = requireNotNull(lastInitCommand?.channelType)
        chatRemoteDataSource.muteChannel(
            currentType,
            currentId,
            object : ConnectListener {
                override fun onSuccess() {
                }

                override fun onError(error: ErrorMessage) {
                    val state = _state
                    if (state is ConversationScreenState.OnData) {
                        _state = state.copy(error = error)
                    }
                }
            }
        )
    }

    /**
     * Handles Reset by calling unmuteChannel on the channel of the last Init, with the same Init
     * requirement and error handling as addMember.
     */
    private fun removeMember() {
        val currentId = requireNotNull(lastInitCommand?.channelId)
        val currentType = requireNotNull(lastInitCommand?.channelType)
        chatRemoteDataSource.unmuteChannel(
            currentType,
            currentId,
            object : ConnectListener {
                override fun onSuccess() {
                }

                override fun onError(error: ErrorMessage) {
                    val state = _state
                    if (state is ConversationScreenState.OnData) {
                        _state = state.copy(error = error)
                    }
                }
            }
        )
    }

    /**
     * Copies the sending flag into the attachment state when it is an OnImageData or OnFileData
     * SendingState. Any other state is left as it is.
     */
    private fun setSendingState(isSending: Boolean) {
        val state = _stateAttachment
        if (state is SendingState) {
            when (state) {
                is AttachmentScreenState.OnImageData -> {
                    _stateAttachment = state.copy(isSending = isSending)
                }
                is AttachmentScreenState.OnFileData -> {
                    _stateAttachment = state.copy(isSending = isSending)
                }
                else -> Unit
            }
        }
    }

    /**
     * Example: a first page [c, b, a] with a null cursor becomes the list; the next page [z, y]
     * with cursor a gives [c, b, a, z, y].
     */
    private fun appendMessages(messages: List<ChatMessage>) {
        this.messages = when (lastQueriedMessageId) {
            null -> {
                messages
            }

            else -> {
                this.messages + messages
            }
        }
    }

    /**
     * Adds a live message once, matched by id, to both the channel model and the screen list, then
     * sorts newest first. With no cursor the list is rebuilt from the channel's messages; once
     * paging has started, the message joins the current list so loaded older pages are kept. Does
     * nothing before the first channel load.
     */
    private fun addMessageIfAbsent(message: ChatMessage) {
        _channel?.let { channel ->
            if (messages.none { it.id == message.id }) {
                val updatedChannel = channel.copy(messages = channel.messages + message)
                _channel = updatedChannel
                this.messages = when {
                    lastQueriedMessageId != null -> {
                        messages.toMutableList().apply {
                            add(message)
                        }.sortedWith(NewestFirstComparator())
                    }
                    else -> updatedChannel.messages.sortedWith(NewestFirstListComparator())
                }
            }
        }
    }

    /**
     * Stores the new read in the channel, then recomputes every message's read info from the
     * channel's reads and member count. Does nothing before a channel is loaded.
     */
    private fun addReadReceipt(read: ChatChannelUserRead) {
        _channel?.let { channel ->
            _channel = channel.withUserRead(read)

            this.messages = messages.map {
                val reads = requireNotNull(_channel).read
                it.withReads(reads, requireNotNull(_channel).memberCount)
            }
        }
    }

    /**
     * Acknowledges the message through acknowledgeMessage and ignores the result. Skipped when the
     * channel model has no type or id.
     */
    private fun sendReadReceipt(message: ChatMessage) {
        val channel = _channel
        val type = channel?.type
        val id = _channel?.id
        if (type != null && id != null) {
            chatRemoteDataSource.acknowledgeMessage(type, id, message.id, NoOpChatCallback())
        }
    }

    /**
     * Sends the draft with the given attachments, or null for text only, to the channel held in
     * channel; requireNotNull throws if it is unset. Both outcomes clear the sending flags.
     * Success also deletes pending files and empties the draft, while failure keeps both so Send
     * can be tried again.
     */
    private fun uploadAttachments(files: List<ChatAttachment>? = null) {
        chatRemoteDataSource.sendMessage(
            requireNotNull(channel.value),
            messageInput,
            files,
            object : UserListener {
                override fun onSuccess(message: ChatMessage) {
                    uploadProgress = 0L

                    clearAttachments()

                    messageInput = ""

                    val state = _state
                    // An Empty screen becomes OnData with the current list, even when that list is
                    // empty.
                    _state = when (state) {
                        is ConversationScreenState.OnData ->
                            state.copy(
                                messages = messages,
                                loadMore = SimpleLoadingState.Idle,
                                error = null,
                                isSending = false
                            )
                        else -> ConversationScreenState.OnData(
                            messages,
                            SimpleLoadingState.Idle,
                            null,
                            false
                        )
                    }
                    setSendingState(false)
                }

                // The error goes into OnData so the existing list stays visible next to it.
                override fun onError(error: ErrorMessage) {
                    uploadProgress = 0L

                    val state = _state
                    _state = when (state) {
                        is ConversationScreenState.OnData ->
                            state.copy(
                                messages = messages,
                                loadMore = SimpleLoadingState.Idle,
                                error = error,
                                isSending = false
                            )
                        else -> ConversationScreenState.OnData(
                            messages,
                            SimpleLoadingState.Idle,
                            error,
                            false
                        )
                    }
                    setSendingState(false)
                }
            }
        )
    }

    /**
     * Uploads the pending file on the IO dispatcher, then sends it as the only attachment. If
     * uploadFile cancels with ConversationCancellationException, the completion handler moves to
     * Main, shows the error on the file panel and clears isSending. Other outcomes are left to
     * uploadAttachments.
     */
    private fun uploadPendingFile() {
        viewModelScope.launch(Dispatchers.IO) {
            uploadAttachments(listOf(uploadFile()))
        }.invokeOnCompletion { cause ->
            if (cause is ConversationCancellationException) {
                viewModelScope.launch(Dispatchers.Main) {
                    // pendingFile is still set here, because only a successful send clears it.
                    val file = requireNotNull(pendingFile)
                    _stateAttachment = AttachmentScreenState.OnFileData(file, cause.error, false)
                    _state = when (val state = _state) {
                        is ConversationScreenState.OnData -> state.copy(isSending = false)
                        is ConversationScreenState.Empty -> state.copy(isSending = false)
                        else -> state
                    }
                }
            }
        }
    }

    /**
     * Uploads all pending images on the IO dispatcher, then sends them together. If any image
     * fails, awaitAll inside coroutineScope cancels the rest, so none are sent.
     */
    private fun uploadPendingImages() {
        viewModelScope.launch(Dispatchers.IO) {
            val uploadedImages = uploadImages()
            uploadAttachments(uploadedImages)
        }.invokeOnCompletion { cause ->
            if (cause is ConversationCancellationException) {
                viewModelScope.launch(Dispatchers.Main) {
                    // Every image stays pending and is shown again with the error, so the next
                    // Send uploads all of them again.
                    _stateAttachment = AttachmentScreenState.OnImageData(pendingImages, cause.error, false)
                    _state = when (val state = _state) {
                        is ConversationScreenState.OnData -> state.copy(isSending = false)
                        is ConversationScreenState.Empty -> state.copy(isSending = false)
                        else -> state
                    }
                }
            }
        }
    }

    /**
     * Sends the given event type to the loaded channel. Skipped when no channel is loaded or it
     * has no type or id.
     */
    private fun sendTypingEvent(type: String) {
        _channel?.let { channel ->
            (channel.type)?.let { channelType ->
                (_channel?.id)?.let { channelId ->
                    chatRemoteDataSource.sendEvent(
                        type,
                        channelType,
                        channelId
                    )
                }
            }
        }
    }

    private fun sendTypingStart() {
        sendTypingEvent("typing.start")
    }

    private fun sendTypingStop() {
        sendTypingEvent("typing.stop")
    }

    /**
     * Replaces the stored listener: any previous one is removed under the given type and id, then
     * the new one is added and stored for later removal.
     */
    private fun subscribeToChannelEvents(channelId: String, channelType: String) {
        eventListener?.let { chatRemoteDataSource.removeChannelObserver(channelType, channelId, it) }
        val listener = createChatEventListener(channelType = channelType, channelId = channelId)
        eventListener = listener
        chatRemoteDataSource.addChannelObserver(
            channelType,
            channelId,
            listener
        )
    }

    /**
     * Builds the handler that turns live channel events into state. It captures the channel type
     * and id so MemberRemovedEvent can detach this listener.
     */
    private fun createChatEventListener(
        channelType: String,
        channelId: String
    ): (ChatEvent) -> Unit = { event ->
        when (event) {
            is NewMessageEvent -> {
                // A new message requires a loaded channel; its reads and member count feed the
                // message's read state.
                val channel = requireNotNull(_channel)
                val message = event.message.toChatMessage(
                    channel.read,
                    channel.memberCount,
                    chatUserImageUrlBuilder
                )
                // Emitted here and reset to null below, so each event gives observers a one-shot
                // signal.
                newMessage = message
                addMessageIfAbsent(message)
                sendReadReceipt(message)
                // Keeps the sending flag of the current SendingState but resets loadMore to Idle
                // and error to null, so an ongoing page load indicator or a shown error is
                // replaced.
                val state = _state
                val isSending = if (state is SendingState) state.isSending else false
                _state = ConversationScreenState.OnData(
                    messages,
                    SimpleLoadingState.Idle,
                    null,
                    isSending
                )
                newMessage = null
            }
            is MessageReadEvent -> {
                val cid = event.cid
                val user = event.user
                if (
                    user != null &&
                    cid != null &&
                    _channel != null
                ) {
                    val channel = requireNotNull(_channel)
                    // Only reads for this channel's cid count, compared by content.
                    if ((channel.cid as java.lang.String).contentEquals(cid)) {
                        // The read is stamped with the event's creation time.
                        val channelRead = ChatChannelUserRead(user, event.createdAt)
                        addReadReceipt(channelRead)
                        val state = _state
                        val isSending = if (state is SendingState) state.isSending else false
                        _state = ConversationScreenState.OnData(
                            messages,
                            SimpleLoadingState.Idle,
                            null,
                            isSending
                        )
                    }
                }
            }
            is TypingStartEvent -> {
                val user = event.user
                // Skips the current user's own typing and anyone already listed. A new list is
                // assigned so the delegate sees a change and emits.
                if (
                    user != null &&
                    user.id != ChatClient.ChatClientUtil.requireUser(chatRemoteDataSource).id &&
                    !othersTyping.contains(user)
                ) {
                    othersTyping = (othersTyping + user).toMutableList()
                }
            }
            is TypingStopEvent -> {
                val user = event.user
                if (
                    user != null &&
                    othersTyping.contains(user)
                ) {
                    // A new list is assigned, not mutated in place, so the delegate can compare
                    // old and new and emit.
                    othersTyping = (othersTyping - user).toMutableList()
                }
            }
            is MemberRemovedEvent -> {
                // When the removed member is the current user, this listener detaches itself and
                // the screen is told to Dismiss.
                val user = chatRemoteDataSource.user
                if (event.user.id == user?.id) {
                    eventListener?.let { chatRemoteDataSource.removeChannelObserver(channelType, channelId, it) }
                    _state = ConversationScreenState.Dismiss
                }
            }
            is ChannelUpdatedEvent -> {
                // Replaces the channel model from the event, which posts it to channelLiveData.
                // The message list is not touched.
                _channel = ChannelMapper.toChannelModel(event.channel, chatUserImageUrlBuilder)
            }
        }
    }

    // Uploads every pending image in parallel and reports their average progress.
    private suspend fun uploadImages(): List<ChatAttachment> = coroutineScope {
        // One slot per image, and each callback writes only its own slot; the lock makes the
        // average and the state write atomic across concurrent callbacks. Example: two images at
        // 40 and 80 show 60, and before the second reports, 40 and 0 show 20.
        val progresses = LongArray(pendingImages.size)
        pendingImages
            .mapIndexed { index, image ->
                async {
                    uploadImage(image) { progress ->
                        synchronized(this@ConversationViewModel) {
                            progresses[index] = progress
                            val averageProgress = progresses.average().toLong()
                            _stateAttachment = AttachmentScreenState.OnProgress(averageProgress)
                        }
                    }
                }
            }.awaitAll()
    }

    /**
     * Turns the callback upload into a suspend call. Success resumes with an image attachment
     * whose imageUrl is the returned string, failure cancels with
     * ConversationCancellationException carrying the error, and progress goes to the caller's
     * callback. Requires a loaded channel.
     */
    private suspend fun uploadImage(chatImage: ChatFile, progressCallback: (Long) -> Unit): ChatAttachment =
        suspendCancellableCoroutine { continuation ->
            val listener = object : ErrorListener {
                override fun onError(error: ErrorMessage) {
                    continuation.cancel(ConversationCancellationException(error))
                }

                override fun onProgress(progress: Long) {
                    progressCallback(progress)
                }

                override fun onSuccess(file: String) {
                    val chatAttachment = ChatAttachment(
                        title = chatImage.name,
                        imageUrl = file,
                        mimeType = chatImage.mimeType,
                        type = "image"
                    )
                    continuation.resume(chatAttachment)
                }
            }
            chatRemoteDataSource.sendImage(
                chatImage,
                requireNotNull(_channel),
                listener
            )
        }

    /**
     * Same bridge for the pending file, producing a file attachment with assetUrl. Progress is
     * written straight into the attachment state. Requires both pendingFile and a loaded channel.
     */
    private suspend fun uploadFile(): ChatAttachment = suspendCancellableCoroutine { continuation ->
        val chatFile = requireNotNull(pendingFile)
        val listener = object : ErrorListener {
            override fun onError(error: ErrorMessage) {
                continuation.cancel(ConversationCancellationException(error))
            }

            override fun onProgress(progress: Long) {
                _stateAttachment = AttachmentScreenState.OnProgress(progress)
            }

            override fun onSuccess(file: String) {
                val chatAttachment = ChatAttachment(
                    title = chatFile.name,
                    assetUrl = file,
                    mimeType = chatFile.mimeType,
                    type = "file"
                )
                continuation.resume(chatAttachment)
            }
        }
        chatRemoteDataSource.sendFile(
            chatFile,
            requireNotNull(_channel),
            listener
        )
    }

    /**
     * Removes the connection observer, deletes pending local files, detaches the channel listener
     * and sends a final typing.stop. Setting lastInitCommand to null then makes its delegate
     * unwatch the channel. sendTypingStop does not read the typing dates cleared just before it.
     */
    override fun onCleared() {
        super.onCleared()
        connectionStateLiveData.removeObserver(connectionObserver)
        clearAttachments()
        channelId?.let { sid ->
            channelType?.let { type ->
                eventListener?.let {
                    chatRemoteDataSource.removeChannelObserver(type, sid, it)
                }
            }
        }
        lastTypingDate = null
        lastTypingStartDate = null
        sendTypingStop()
        lastInitCommand = null
    }

    /**
     * Orders by createdAt, newest first. compareValues ranks null below any date, so with the
     * arguments swapped, messages with no date sort last.
     */
    private class NewestFirstSortComparator : Comparator<ChatMessage> {
        override fun compare(m1: ChatMessage, m2: ChatMessage): Int {
            return compareValues(m2.createdAt, m1.createdAt)
        }
    }

    /**
     * Orders by createdAt, oldest first, so a message with no date comes first.
     */
    private class OldestFirstComparator : Comparator<ChatMessage> {
        override fun compare(m1: ChatMessage, m2: ChatMessage): Int {
            return compareValues(m1.createdAt, m2.createdAt)
        }
    }

    /**
     * Same newest-first order as NewestFirstSortComparator.
     */
    private class NewestFirstListComparator : Comparator<ChatMessage> {
        override fun compare(a: ChatMessage, b: ChatMessage): Int {
            return compareValues(b.createdAt, a.createdAt)
        }
    }

    /**
     * Same newest-first order, used when a live message is added after paging has started.
     */
    private class NewestFirstComparator : Comparator<ChatMessage> {
        override fun compare(m1: ChatMessage, m2: ChatMessage): Int {
            return compareValues(m2.createdAt, m1.createdAt)
        }
    }

    /**
     * Callback that ignores both outcomes, used for read receipts.
     */
    private class NoOpChatCallback : ChannelListener {
        override fun onError(error: ErrorMessage) {
        }

        override fun onSuccess() {
        }
    }
}
