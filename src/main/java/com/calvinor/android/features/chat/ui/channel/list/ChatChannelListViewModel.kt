/*
 * Keeps a paged list of chat channels and publishes it as screen state. Connection-state changes
 * drive the first load and the registration of socket listeners. UI commands drive paging, refresh
 * and reset. Socket events re-query single channels, which are then moved, replaced or dropped in
 * the list. Every state change goes through writeState into a delegated property that pushes only
 * differing values to the LiveData, while channels, pageOffset and hasMore are shared by all these
 * paths and replaced with new lists rather than edited in place.
 */
package com.calvinor.android.features.chat.ui.channel.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.calvinor.android.chat.connection.ChannelListListener
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.connection.ChatConnectionUseCase
import com.calvinor.android.chat.connection.ChatConnectionViewModel
import com.calvinor.android.chat.connection.ChatEventListener
import com.calvinor.android.chat.connection.TokenListener
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatConnectionState
import com.calvinor.android.chat.model.ConnectionStatus
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.MessageReadEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChatChannelListViewModel(
    chatConnectionUseCase: ChatConnectionUseCase,
    chatRemoteDataSource: ChatClient,
    chatConnectionManager: ChatConnectionViewModel,
    chatNewMessageManager: TokenListener
) : ViewModel() {
    private val remoteDataSource = chatRemoteDataSource

    private val connectionManager = chatConnectionManager

    private val newMessageManager = chatNewMessageManager

    /**
     * Requested page size, and also the test for more pages: a full page of 25 sets hasMore, while
     * a shorter page clears it.
     */
    private val pageSize = 25

    private val pageLimit = 100

    /**
     * Offset of the next page, set to channels.size before paging. For example, with 50 channels
     * loaded the next request starts at 50. ClearCommand resets it to 0.
     */
    private var pageOffset: Int = 0

    /**
     * True only when the last non-empty page came back full; it guards LoadMore and Refresh.
     */
    private var hasMore: Boolean = false

    /**
     * connectionId of the last Connected state, or null once the connection leaves Connected; it
     * is compared to detect a new or returning session.
     */
    private var connectedUserId: String? = null

    /**
     * Backing LiveData. It holds no value until the first write that differs from Initial, because
     * the delegate starts at Initial without publishing it.
     */
    private val mutableState = MutableLiveData<ChannelListScreenState>()

    /**
     * Delegated so every assignment runs afterChange below; readState and writeState are its only
     * accessors.
     */
    private var _state: ChannelListScreenState by ChatChannelStateObserver(
        ChannelListScreenState.Initial,
        ChannelListScreenState.Initial,
        this
    )

    private class ChatChannelStateObserver(
        private val initial: ChannelListScreenState,
        initialValue: ChannelListScreenState,
        private val model: ChatChannelListViewModel
    ) : ObservableProperty<ChannelListScreenState>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ChannelListScreenState,
            newValue: ChannelListScreenState
        ) {
            // Equal states are not re-published, so observers get no duplicate emissions. It uses
            // setValue, so writes must happen on the main thread.
            if (oldValue != newValue) {
                model.mutableState.value = newValue
            }
        }
    }

    private var channels: List<ChatChannel> = emptyList()

    /**
     * Observed forever in init and removed again in onCleared.
     */
    val connectionState = chatConnectionManager.getConnectionStateLiveData()

    /**
     * Kept so the same lambda can be unregistered on resubscribe or in onCleared.
     */
    private var channelEventListener: ((ChatEvent) -> Unit)? = null

    private var messageEventListener: ((ChatEvent) -> Unit)? = null

    val state: LiveData<ChannelListScreenState>
        get() {
            return mutableState
        }

    /**
     * Observe connection state to automatically reload data and register socket listeners when connected
     */
    private val connectionObserver = object : Observer<ChatConnectionState> {
        override fun onChanged(chatConnectionState: ChatConnectionState) {
            // Null for any state other than Connected.
            val authenticatedUserId =
                (chatConnectionState.connectionState as? ConnectionStatus.Connected)?.connectionId

            // For example, Connected "a" after a stored null passes this check, but a repeated
            // Connected "a" does not, so listeners are not registered twice.
            if (authenticatedUserId != null && authenticatedUserId != connectedUserId) {
                /**
                 * If user is [ConnectionStatus.Connected], we're going to try to load the [channels]
                 * a new user id has been provided
                 */
                if (channels.isEmpty()) {
                    // Loading is shown only when nothing is loaded yet; on a reconnect with
                    // channels present, only the listeners are renewed.
                    writeState(ChannelListScreenState.Loading)
                    loadChannels()
                }

                subscribeToEvents()
            }

            // Also runs for non-Connected states, which clears the id so the next Connected counts
            // as new.
            connectedUserId = authenticatedUserId
        }
    }

    init {
        // observeForever is not tied to any lifecycle, so onCleared must remove this observer.
        connectionState.observeForever(connectionObserver)

        chatNewMessageManager.startWatching()
    }

    private fun refreshChannels() {
        // Fetches from the current end of the list, keeping the loaded channels on screen with a
        // loading footer.
        pageOffset = channels.size
        writeState(ChannelListScreenState.OnData(channels, loadMore = SimpleLoadingState.Loading))
        loadChannels()
    }

    private fun moveChannelToTop(chatChannel: ChatChannel) {
        // Matches by cid. If the channel was not loaded, the list grows by one; otherwise its old
        // entry is dropped and it moves to index 0.
        val channelsWithoutNewTopChannel = channels
            .filterNot { it.cid.contentEquals(chatChannel.cid) }
            .toMutableList()
        channelsWithoutNewTopChannel.add(0, chatChannel)

        channels = channelsWithoutNewTopChannel
        writeState(ChannelListScreenState.OnData(channels, loadMore = SimpleLoadingState.Idle))
    }

    private fun loadChannels() {
        // Fetches one page at pageOffset and appends the result, so callers must set pageOffset
        // first.
        remoteDataSource.queryChannels(
            null,
            pageOffset,
            pageSize,
            pageLimit,
            object : ChannelListListener {
                override fun onError(error: ErrorMessage) {
                    val previousState = readState()
                    val previousChannels = channels
                    // A failure while paging keeps the loaded list and shows the error in the
                    // footer; any other failure, such as a first load or clear, replaces the
                    // screen with Error.
                    writeState(
                        if (previousState is ChannelListScreenState.OnData && previousState.loadMore is SimpleLoadingState.Loading) {
                            ChannelListScreenState.OnData(
                                channels = previousChannels,
                                loadMore = SimpleLoadingState.ErrorState(errorMessage = error),
                            )
                        } else {
                            ChannelListScreenState.Error(error = error)
                        }
                    )
                }

                override fun onSuccess(chatChannel: List<ChatChannel>) {
                    // For example, 25 channels returned sets hasMore to true and appends them, 10
                    // sets it to false, and 0 sets it to false and leaves the list unchanged.
                    hasMore = false
                    if (chatChannel.isNotEmpty()) {
                        hasMore = chatChannel.count() == pageSize
                        channels = (channels + chatChannel)
                        writeState(ChannelListScreenState.OnData(channels, loadMore = SimpleLoadingState.Idle))
                    } else if (channels.isEmpty() && chatChannel.isEmpty()) {
                        // Empty only when nothing is loaded at all; an empty later page keeps the
                        // existing data and ends the footer loading.
                        writeState(ChannelListScreenState.Empty)
                    } else {
                        writeState(ChannelListScreenState.OnData(channels, loadMore = SimpleLoadingState.Idle))
                    }
                }
            }
        )
    }

    private fun queryChannel(channelType: String, channelId: String, callback: (ChatChannel) -> Unit) {
        // Asks for the channel with up to 50 messages; the callback receives the freshly fetched
        // channel.
        val queryChannelRequest = QueryChannelRequest().withMessages(50)
        remoteDataSource.queryChannel(
            channelType,
            channelId,
            queryChannelRequest,
            ChannelQueryCallback(callback)
        )
    }

    /**
     * Register Stream SDK Socket
     */
    private fun subscribeToEvents() {
        // The previous listener is removed first, so reconnecting under a new id does not leave
        // two listeners delivering each event.
        channelEventListener?.let { remoteDataSource.removeChannelUpdateObserver(it) }
        channelEventListener = createChannelEventListener()
        remoteDataSource.addChannelUpdateObserver(channelEventListener!!)

        messageEventListener?.let { remoteDataSource.removeReadObserver(it) }
        messageEventListener = createMessageEventListener()
        remoteDataSource.addReadObserver(messageEventListener!!)
    }

    private fun updateChannel(chatChannel: ChatChannel) {
        // Works on a copy and replaces the channel at the same index, so list order is kept;
        // channels that are not loaded are ignored.
        val updatedChannels = channels.toMutableList()
        val formerChannelIndex = updatedChannels.indexOfFirst {
            it.cid.contentEquals(chatChannel.cid)
        }

        if (formerChannelIndex != -1) {
            updatedChannels.removeAt(formerChannelIndex)
            updatedChannels.add(formerChannelIndex, chatChannel)

            channels = updatedChannels
            writeState(ChannelListScreenState.OnData(channels, loadMore = SimpleLoadingState.Idle))
        }
    }

    private fun createChannelEventListener(): (ChatEvent) -> Unit {
        return { chatEvent ->
            when (chatEvent) {
                is ChannelUpdatedEvent -> {
                    // The channel is re-queried rather than built from the event, and the result
                    // replaces it in place.
                    queryChannel(chatEvent.channelType, chatEvent.channelId) { chatChannel ->
                        updateChannel(chatChannel)
                    }
                }
                is ChannelDeletedEvent -> {
                    removeChannelById(chatEvent.cid)
                }
                is MemberRemovedEvent -> {
                    // The channel is removed only when the removed member is the current user; if
                    // getUser returns null, the ids are compared against null.
                    val user = remoteDataSource.getUser()
                    if (chatEvent.user.id == user?.id) {
                        removeChannelById(chatEvent.cid)
                    }
                }
            }
        }
    }

    private fun createMessageEventListener(): (ChatEvent) -> Unit {
        return { chatEvent ->
            when (chatEvent) {
                is NewMessageEvent -> {
                    // A new message moves its channel to the top even if it was not loaded yet,
                    // whereas a read event only updates an already loaded channel in place.
                    queryChannel(chatEvent.channelType, chatEvent.channelId) { chatChannel ->
                        moveChannelToTop(chatChannel)
                    }
                }
                is MessageReadEvent -> {
                    queryChannel(chatEvent.channelType, chatEvent.channelId) { chatChannel ->
                        updateChannel(chatChannel)
                    }
                }
            }
        }
    }

    private fun removeChannelById(channelCid: String) {
        // If no channel matches, the list content is unchanged but the state is still written.
        channels = channels.filterNot { it.cid.contentEquals(channelCid) }.toMutableList()
        writeState(ChannelListScreenState.OnData(channels, loadMore = SimpleLoadingState.Idle))
    }

    /**
     * Handle the latest received command
     */
    fun handleCommand(command: ChatChannelListCommand) {
        when (command) {
            is ChatChannelListCommand.ConnectCommand -> {
                connectionManager.connectIfDisconnected()
            }
            is ChatChannelListCommand.DisconnectCommand -> {
                connectionManager.connectIfDisconnected()
            }
            is ChatChannelListCommand.InitialLoadCommand -> {
                writeState(ChannelListScreenState.Loading)
                loadChannels()
            }
            is ChatChannelListCommand.LoadMoreCommand -> {
                // Runs only when the last page was full and no page request is in flight, so
                // repeated scroll triggers do not overlap or fetch the same offset twice.
                val previousState = readState()
                val previousData = previousState as? ChannelListScreenState.OnData

                if (hasMore && previousData?.loadMore !is SimpleLoadingState.Loading) {
                    writeState(
                        ChannelListScreenState.OnData(channels = channels, loadMore = SimpleLoadingState.Loading)
                    )
                    pageOffset = channels.size
                    loadChannels()
                }
            }
            is ChatChannelListCommand.RefreshCommand -> {
                val previousState = readState()
                val previousData = previousState as? ChannelListScreenState.OnData

                // Same guard as LoadMore; refreshChannels then fetches from the current end of the
                // list.
                if (hasMore && previousData?.loadMore !is SimpleLoadingState.Loading) {
                    refreshChannels()
                }
            }
            is ChatChannelListCommand.ClearCommand -> {
                // Drops all channels and restarts at offset 0 without writing Loading, so the
                // current state stays until the result arrives as data, Empty or Error.
                channels = emptyList()
                pageOffset = 0
                loadChannels()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Unregisters both socket listeners and the forever observer so none of them keeps calling
        // into this ViewModel after it is cleared.
        channelEventListener?.let { remoteDataSource.removeChannelUpdateObserver(it) }
        messageEventListener?.let { remoteDataSource.removeReadObserver(it) }
        connectionState.removeObserver(connectionObserver)
    }

    private fun readState(): ChannelListScreenState {
        return _state
    }

    private fun writeState(newState: ChannelListScreenState) {
        _state = newState
    }

    /**
     * A simple callback to execute another call once a channel is retrieved from [queryChannel]
     */
    private class ChannelQueryCallback(private val callback: (ChatChannel) -> Unit) : ChatEventListener {
        /**
         * Query failures are dropped: the callback is not invoked and the list stays as it was.
         */
        override fun onError(error: ErrorMessage) = Unit

        override fun onSuccess(chatChannel: ChatChannel) {
            callback.invoke(chatChannel)
        }
    }
}
