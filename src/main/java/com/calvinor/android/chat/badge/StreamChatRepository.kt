/*
 * Adapts the Stream chat SDK client to the app's ChatClient interface. Each operation reads the
 * current Stream client, reports "Not connected" through its callback when none is set, and
 * otherwise enqueues the SDK call, mapping a success through the mappers with the resolver and an
 * error into an ErrorMessage. The Stream client comes from the state source's LiveData and is
 * pushed into every event subscription whenever it changes, so observers added earlier keep
 * receiving events from the newest client. The signed-in user is cached in _user, and every change
 * to it is posted to observeUser(). connect() sets that user and then loads its muted channels,
 * while mute events keep mutedChannels current afterwards.
 */
package com.calvinor.android.chat.badge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.connection.ChannelListListener
import com.calvinor.android.chat.connection.ChannelListener
import com.calvinor.android.chat.connection.ChatEventListener
import com.calvinor.android.chat.connection.ChatStateSource
import com.calvinor.android.chat.connection.ConnectListener
import com.calvinor.android.chat.connection.ErrorListener
import com.calvinor.android.chat.connection.MemberListener
import com.calvinor.android.chat.connection.ProfileSource
import com.calvinor.android.chat.connection.ReadListener
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.connection.UserListListener
import com.calvinor.android.chat.connection.UserListener
import com.calvinor.android.chat.model.ChatAttachment
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatFile
import com.calvinor.android.chat.model.ChatOwnerParam
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.model.ChatUserSimple
import com.calvinor.android.chat.model.TokenResult
import com.calvinor.android.common2.ErrorMessage
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.QuerySort
import io.getstream.chat.android.client.api.models.QueryUsersRequest
import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.MessageReadEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationChannelMutesUpdatedEvent
import io.getstream.chat.android.client.events.NotificationMutesUpdatedEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.models.Filters
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.socket.InitConnectionListener
import io.getstream.chat.android.client.utils.FilterObject
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.client.token.TokenProvider
import java.io.IOException
import java.util.UUID
import kotlin.properties.Delegates

class StreamChatRepository(
    chatServiceProvider: ChatStateSource,
    chatUserImageUrlBuilder: Resolver,
    chatParamRemoteDataSourceImpl: ProfileSource
) : ChatClient {

    /**
     * Handed to every mapping call that turns SDK models into app models.
     */
    private val resolver = chatUserImageUrlBuilder
    /**
     * Only used by the token provider in connect() to fetch the chat token on demand.
     */
    private val profileSource = chatParamRemoteDataSourceImpl
    /**
     * Null until the state source first emits. Each operation copies it into a local first, so the
     * null check and the SDK call use the same instance even if the LiveData swaps it in between.
     */
    private var client: io.getstream.chat.android.client.ChatClient? = null
    /**
     * Carries connecting, disconnected and connected events to observers added through
     * addConnectionObserver.
     */
    private val connectionSubscription = TypedChannelEventSubscription(
        listOf(
            ConnectingEvent::class.java,
            DisconnectedEvent::class.java,
            ConnectedEvent::class.java
        )
    )

    /**
     * Carries message-read and new-message events to observers added through addReadObserver.
     */
    private val readSubscription = TypedChannelEventSubscription(
        listOf(
            MessageReadEvent::class.java,
            NewMessageEvent::class.java
        )
    )

    /**
     * Carries only new-message events, separate from readSubscription, so new-message observers do
     * not also receive read events.
     */
    private val newMessageSubscription =
        TypedChannelEventSubscription(listOf(NewMessageEvent::class.java))

    /**
     * Carries channel updated, deleted and member-removed events to observers added through
     * addChannelUpdateObserver.
     */
    private val channelSubscription = TypedChannelEventSubscription(
        listOf(
            ChannelUpdatedEvent::class.java,
            ChannelDeletedEvent::class.java,
            MemberRemovedEvent::class.java,
        )
    )

    /**
     * One subscription per (type, id) channel pair, created lazily by addChannelObserver. Every
     * access shown locks on this map, because the client observer iterates it while add and remove
     * calls mutate it.
     */
    private val channelSubscriptions = mutableMapOf<Pair<String, String>, ChannelEventSubscription>()

    /**
     * Carries channel-mute notifications. muteListener is registered here so that the cached
     * user's muted channels track these events.
     */
    private val muteSubscription =
        TypedChannelEventSubscription(
            listOf(
                NotificationChannelMutesUpdatedEvent::class.java,
                NotificationMutesUpdatedEvent::class.java
            )
        )

    /**
     * Registered with observeForever and never removed, so the repository follows client changes
     * for its whole lifetime.
     */
    init {
        chatServiceProvider.client.observeForever {
            // Each new client, or null, is copied into every subscription, including the
            // per-channel ones under the map lock, so no subscription keeps pointing at a replaced
            // client.
            this.client = it
            connectionSubscription.chatClient = client
            readSubscription.chatClient = client
            channelSubscription.chatClient = client
            newMessageSubscription.chatClient = client
            muteSubscription.chatClient = client
            synchronized(channelSubscriptions) {
                channelSubscriptions.forEach { (_, value) ->
                    value.chatClient = client
                }
            }
        }
    }

    /**
     * Backing LiveData for observeUser(). postValue is used so that assignments to _user from SDK
     * callback threads can publish safely.
     */
    private val userLiveData: MutableLiveData<ChatUser?> = MutableLiveData<ChatUser?>()

    /**
     * Delegates.observable does not fire for this initial value, so it is neither posted nor does
     * it register the mute listener. Only later assignments do that.
     */
    private var _user: ChatUser? by Delegates.observable(
        client?.getCurrentUser()?.toUserModel(resolver)
    ) { _, oldUser: ChatUser?, newUser: ChatUser? ->
        if (oldUser != newUser) {
            userLiveData.postValue(newUser)
        }
        // Resubscribes only when a non-null user appears with a different id. Null to A and A to B
        // resubscribe. A to A with new mutes, and A to null, do not.
        if (newUser?.id != null && oldUser?.id != newUser.id) {
            this.resubscribeMuteListener()
        }
    }

    /**
     * Ignored while no user is cached. Assigning the copy runs the observable above, which posts
     * the updated user to observeUser() subscribers.
     */
    private val muteListener: (ChatEvent) -> Unit = { chatEvent: ChatEvent ->
        _user?.let {
            if (chatEvent is NotificationChannelMutesUpdatedEvent) {
                // The event's full list of channel mutes replaces the cached list rather than
                // merging with it. For example, mutes on two channels produce a mutedChannels list
                // of exactly those two channels.
                _user = it.copy(
                    mutedChannels = chatEvent.me.channelMutes.map { ch ->
                        ch.channel
                    }
                )
            } else if (chatEvent is NotificationMutesUpdatedEvent) {
                _user = it.copy(
                    mutedChannels = chatEvent.me.channelMutes.map { ch ->
                        ch.channel
                    }
                )
            }
        }
    }

    override fun removeChannelObserver(
        type: String,
        id: String,
        callback: (ChatEvent) -> Unit
    ) {
        // If no subscription exists for the pair, nothing happens. The subscription itself stays
        // in the map for later observers.
        synchronized(channelSubscriptions) {
            channelSubscriptions[type to id]?.removeObserver(callback)
        }
    }

    override fun removeChannelUpdateObserver(callback: (ChatEvent) -> Unit) {
        channelSubscription.removeObserver(callback)
    }

    fun addMuteObserver(callback: (ChatEvent) -> Unit) {
        muteSubscription.addObserver(callback)
    }

    fun removeMuteObserver(callback: (ChatEvent) -> Unit) {
        muteSubscription.removeObserver(callback)
    }

    override fun addNewMessageObserver(callback: (ChatEvent) -> Unit) {
        newMessageSubscription.addObserver(callback)
    }

    override fun addConnectionObserver(callback: (ChatEvent) -> Unit) {
        connectionSubscription.addObserver(callback)
    }

    override fun sendMessage(
        channel: ChatChannel,
        text: String?,
        attachments: List<ChatAttachment>?,
        callback: UserListener
    ) {
        // Text and attachments are set only when non-null, so a null argument leaves the Message
        // default in place. This allows text-only or attachment-only messages.
        val message = Message()
        text?.let { message.text = it }
        attachments?.let { message.attachments = it.toAttachments().toMutableList() }
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            streamClient.sendMessage(channel.type, channel.id, message)
                .enqueue { result ->
                    if (result.isSuccess) {
                        // The returned message does not carry the channel's read state and member
                        // count, so these are taken from the ChatChannel passed in.
                        callback.onSuccess(
                            result.data().toModel(
                                channelUserRead = channel.read,
                                memberCount = channel.memberCount,
                                chatUserImageUrlBuilder = resolver
                            )
                        )
                    } else if (result.isError) {
                        callback.onError(
                            ErrorMessage.fromText(result.error().message ?: "")
                        )
                    }
                }
        }
    }

    /**
     * Only signals success or failure. Any change to mutedChannels arrives through the mute events
     * handled by muteListener.
     */
    override fun unmuteChannel(
        channelType: String,
        channelId: String,
        callback: ConnectListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            streamClient.unMuteChannel(channelType, channelId).enqueue { result ->
                if (result.isSuccess) {
                    callback.onSuccess()
                } else if (result.isError) {
                    callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                }
            }
        }
    }

    override fun disconnect() {
        // Cleared before the SDK disconnect so observers see null immediately. Because the new id
        // is null, the mute listener is not resubscribed.
        _user = null
        client?.disconnect()
    }

    override fun addChannelObserver(
        type: String,
        id: String,
        callback: (ChatEvent) -> Unit
    ) {
        synchronized(channelSubscriptions) {
            // getOrPut means the first observer for a channel creates its subscription and later
            // observers share it.
            channelSubscriptions.getOrPut(type to id) {
                // The filter matches only on channelId and ignores the type. Event kinds not
                // listed, such as deleted channels, never pass.
                ChannelEventSubscription(type, id) {
                    when (it) {
                        is MessageReadEvent -> it.channelId == id
                        is NewMessageEvent -> it.channelId == id
                        is TypingStartEvent -> it.channelId == id
                        is TypingStopEvent -> it.channelId == id
                        is MemberRemovedEvent -> it.channelId == id
                        is ChannelUpdatedEvent -> it.channelId == id
                        else -> false
                    }
                }.apply {
                    // Gives the new subscription the current client. Later client changes reach it
                    // through the init observer.
                    chatClient = client
                }
            }.addObserver(callback)
        }
    }

    override fun addMembers(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: MemberListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            streamClient.addMembers(channelType, channelId, members)
                .enqueue { result ->
                    if (result.isSuccess) {
                        callback.onSuccess(ChannelMapper.toChannelModel(result.data(), resolver))
                    } else if (result.isError) {
                        callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                    }
                }
        }
    }

    override fun addChannelUpdateObserver(callback: (ChatEvent) -> Unit) {
        channelSubscription.addObserver(callback)
    }

    /**
     * Returns the cached user, including muted channels kept up to date by the query and mute
     * events, unlike findCurrentUser which rebuilds the user from the SDK on each call.
     */
    override fun getUser(): ChatUser? {
        return this._user
    }

    override fun queryChannel(
        channelType: String,
        channelId: String,
        request: QueryChannelRequest,
        callback: ChatEventListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Mutates the caller's request object: watching keeps events for this channel flowing,
            // and state asks for the channel state in the response.
            request.watch = true
            request.state = true
            streamClient.queryChannel(channelType, channelId, request)
                .enqueue { result ->
                    if (result.isSuccess) {
                        callback.onSuccess(ChannelMapper.toChannelModel(result.data(), resolver))
                    } else if (result.isError) {
                        callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                    }
                }
        }
    }

    override fun addReadObserver(callback: (ChatEvent) -> Unit) {
        readSubscription.addObserver(callback)
    }

    override fun createChannel(
        name: String?,
        users: List<ChatUserSimple>,
        callback: MemberListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Keys are nullable only to fit the createChannel signature.
            val extraData: MutableMap<String?, Any?> = mutableMapOf()
            (if (users.size > 2) {
                name?.let { extraData["name"] = name }
                streamClient.createChannel(
                    "messaging",
                    UUID.randomUUID().toString(),
                    users.map { u -> u.id },
                    extraData
                )
            } else {
                // Chats with two or fewer users are named after their members' full names joined
                // by single spaces. Users named "A" and "B" give the name "A B". No channel id is
                // passed in this branch.
                extraData["name"] = users.map { u -> u.fullName }.joinToString(separator = " ")
                streamClient.createChannel(
                    "messaging",
                    users.map { u -> u.id },
                    extraData
                )
            }).enqueue { result ->
                if (result.isSuccess) {
                    callback.onSuccess(ChannelMapper.toChannelModel(result.data(), resolver))
                } else if (result.isError) {
                    callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                }
            }
        }
    }

    override fun removeMembers(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: MemberListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            streamClient.removeMembers(channelType, channelId, members)
                .enqueue { result ->
                    if (result.isSuccess) {
                        callback.onSuccess(ChannelMapper.toChannelModel(result.data(), resolver))
                    } else if (result.isError) {
                        callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                    }
                }
        }
    }

    override fun observeUser(): LiveData<ChatUser?> {
        return userLiveData
    }

    /**
     * Mirrors unmuteChannel. mutedChannels changes only through mute events or a later
     * muted-channel query.
     */
    override fun muteChannel(channelType: String, channelId: String, callback: ConnectListener) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            streamClient.muteChannel(channelType, channelId).enqueue { result ->
                if (result.isSuccess) {
                    callback.onSuccess()
                } else if (result.isError) {
                    callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                }
            }
        }
    }

    /**
     * Built fresh from the SDK on every call and carries no muted channels from this repository's
     * cache.
     */
    override fun findCurrentUser(): ChatUser? {
        return client?.getCurrentUser()?.toUserModel(resolver)
    }

    override fun removeReadObserver(callback: (ChatEvent) -> Unit) {
        readSubscription.removeObserver(callback)
    }

    override fun queryChannels(
        query: String?,
        offset: Int,
        limit: Int,
        messageLimit: Int,
        callback: ChannelListListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Channel filtering needs the current user's id, so a client without a connected user
            // is reported the same way as a missing client.
            val user = streamClient.getCurrentUser()
            if (user == null) {
                callback.onError(ErrorMessage.fromText("Not connected"))
            } else {
                val sort = QuerySort().also {
                    // Newest conversations first.
                    it.desc("last_message_at")
                }
                // With a null or blank query, the filter selects messaging channels that include
                // the user. With a query such as "pro", it also requires an autocomplete match of
                // "pro" against the channel name.
                val filter = query.let {
                    if (it.isNullOrBlank()) {
                        Filters.and(
                            Filters.eq("type", "messaging"),
                            Filters.`in`("members", listOf(user.id))
                        )
                    } else {
                        Filters.and(
                            Filters.eq("type", "messaging"),
                            Filters.`in`("members", listOf(user.id)),
                            Filters.eq("name", FilterObject("\$autocomplete", it.toString()))
                        )
                    }
                }

                // offset and limit page through the sorted results. messageLimit caps the messages
                // returned per channel.
                val request = QueryChannelsRequest(filter, offset, limit, sort, messageLimit)
                request.watch = true
                request.state = true
                // Each returned channel carries at most three members.
                request.memberLimit = 3
                streamClient.queryChannels(request).enqueue { result ->
                    if (result.isSuccess) {
                        callback.onSuccess(ChannelMapper.toChannelModels(result.data(), resolver))
                    } else if (result.isError) {
                        callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                    }
                }
            }
        }
    }

    /**
     * Parameter ReadListener is optional: with a null callback, the connection still proceeds and
     * only the notifications are skipped.
     */
    override fun connect(param: ChatOwnerParam, callback: ReadListener?) {
        val streamClient = client
        if (streamClient == null) {
            callback?.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Ends any previous session before connecting this user, so switching accounts does
            // not keep the old user connected.
            streamClient.disconnect()
            // The nickname is always sent as the name. The job title is added only when present.
            val user = User(param.id).also {
                it.extraData["name"] = param.nickname
                param.jobTitle?.let { jt ->
                    it.extraData["jobTitle"] = jt
                }
            }
            streamClient.connectUser(
                user,
                object : TokenProvider {
                    // Called by the SDK whenever it needs a token. Each call fetches from the
                    // profile source, and a failed fetch surfaces as an IOException carrying its
                    // message.
                    override fun loadToken(): String {
                        val tokenResult = profileSource.getToken()
                        return when (tokenResult) {
                            is TokenResult.Error -> {
                                throw IOException(tokenResult.errorMsg)
                            }
                            is TokenResult.Success -> {
                                tokenResult.chatToken
                            }
                        }
                    }
                },
                object : InitConnectionListener() {
                    override fun onSuccess(data: ConnectionData) {
                        // Assigning the user posts it and, for a new id, registers the mute
                        // listener. The callback then runs, and finally the muted channels are
                        // loaded into the user just set.
                        _user = data.user.toUserModel(resolver)
                        callback?.onSuccess(data.toConnectionModel(resolver))
                        queryMutedChannels()
                    }

                    override fun onError(error: ChatError) {
                        // Connection failures go through ChatErrorMapper, unlike the request
                        // failures elsewhere, which only keep the message text.
                        callback?.onError(ChatErrorMapper.toErrorModel(error))
                    }
                }
            )
        }
    }

    override fun sendImage(
        imageFile: ChatFile,
        channel: ChatChannel,
        callback: ErrorListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Upload progress and the result are forwarded one-to-one. On success, the callback
            // receives the string the SDK returns for the uploaded file.
            streamClient.sendImage(
                channel.type,
                channel.id,
                imageFile.file,
                object : ProgressCallback {
                    override fun onError(error: ChatError) {
                        callback.onError(ChatErrorMapper.toErrorModel(error))
                    }

                    override fun onProgress(progress: Long) {
                        callback.onProgress(progress)
                    }

                    override fun onSuccess(file: String) {
                        callback.onSuccess(file)
                    }
                }
            )
        }
    }

    /**
     * Has no callback. Both a missing client and a failed request are only logged.
     */
    override fun sendEvent(eventType: String, channelType: String, channelId: String) {
        val streamClient = client
        if (streamClient == null) {
            timber.log.Timber.i("Error sending event: $eventType")
        } else {
            // the extra data is left at its default
            streamClient.sendEvent(
                eventType,
                channelType,
                channelId
            ).enqueue { result ->
                when {
                    result.isSuccess -> timber.log.Timber.i("Success sending event: $eventType")
                    result.isError -> timber.log.Timber.i("Error sending event: $eventType")
                }
            }
        }
    }

    override fun queryUsers(
        query: String?,
        offset: Int,
        limit: Int,
        ignoredUsers: List<String>,
        callback: UserListListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // The list always starts with two conditions: no banned users and no admins.
            val filterList = mutableListOf<FilterObject>()
                .also {
                    it.addAll(
                        listOf(
                            Filters.eq("banned", false),
                            Filters.ne("role", "admin")
                        )
                    )
                }
            // A blank query adds no name condition, just like a null one.
            query?.let {
                if (it.isNotBlank()) {
                    filterList.add(Filters.eq("name", FilterObject("\$autocomplete", it)))
                }
            }
            // ignoredUsers excludes those ids from the results. For example, a query "jo" with one
            // ignored id yields four conditions joined by and.
            if (ignoredUsers.isNotEmpty()) {
                filterList.add(Filters.nin("id", ignoredUsers))
            }
            val filter = if (filterList.size > 1) {
                Filters.and(*filterList.toTypedArray())
            } else {
                filterList.first()
            }

            // Results are ordered alphabetically by name, and offset and limit page through that
            // order.
            val sort = QuerySort().also { it.asc("name") }

            streamClient.queryUsers(
                QueryUsersRequest(
                    filter,
                    offset,
                    limit,
                    sort
                )
            ).enqueue { result ->
                if (result.isSuccess) {
                    callback.onSuccess(result.data().toUserModels(resolver))
                } else if (result.isError) {
                    callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                }
            }
        }
    }

    override fun removeNewMessageObserver(callback: (ChatEvent) -> Unit) {
        newMessageSubscription.removeObserver(callback)
    }

    override fun updateChannel(
        channel: ChatChannel,
        name: String?,
        callback: MemberListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Only the name is sent as extra data, and only when non-null. A null name sends an
            // empty map.
            val extraData = mutableMapOf<String,
                Any?>().apply {
                name?.let {
                    this["name"] = it
                }
            }
            // the update message is left at its default (none)
            streamClient.updateChannel(
                channel.type,
                channel.id,
                null,
                extraData
            )
                .enqueue { result ->
                    if (result.isSuccess) {
                        callback.onSuccess(ChannelMapper.toChannelModel(result.data(), resolver))
                    } else if (result.isError) {
                        callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                    }
                }
        }
    }

    override fun removeCurrentUserFromChannel(
        channelType: String,
        channelId: String,
        callback: MemberListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // The id comes from the SDK's current user rather than the cached _user.
            val id = streamClient.getCurrentUser()?.id
            if (id == null) {
                callback.onError(ErrorMessage.fromText("Not connected"))
            } else {
                // Reuses removeMembers, so the callback receives the updated channel exactly as it
                // would for removing anyone else.
                removeMembers(channelType, channelId, listOf(id), callback)
            }
        }
    }

    override fun sendFile(file: ChatFile, channel: ChatChannel, callback: ErrorListener) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            streamClient.sendFile(
                channel.type,
                channel.id,
                file.file,
                object : ProgressCallback {
                    override fun onError(error: ChatError) {
                        callback.onError(ChatErrorMapper.toErrorModel(error))
                    }

                    override fun onProgress(progress: Long) {
                        callback.onProgress(progress)
                    }

                    override fun onSuccess(file: String) {
                        callback.onSuccess(file)
                    }
                }
            )
        }
    }

    override fun acknowledgeMessage(
        channelType: String,
        channelId: String,
        messageId: String,
        callback: ChannelListener
    ) {
        val streamClient = client
        if (streamClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Marks the given message as read in the channel, and the callback receives no data.
            streamClient.markMessageRead(channelType, channelId, messageId).enqueue { result ->
                if (result.isSuccess) {
                    callback.onSuccess()
                } else if (result.isError) {
                    callback.onError(ErrorMessage.fromText(result.error().message ?: ""))
                }
            }
        }
    }

    /**
     * Called after connecting to load which channels the user has muted. It covers at most 99
     * channels, offset 0 and limit 99.
     */
    private fun queryMutedChannels() {
        val filter = Filters.eq("muted", true)
        // Does nothing when no client is set.
        client?.queryChannels(
            QueryChannelsRequest(
                filter,
                0,
                99
            )
        )?.enqueue { result ->
            if (result.isSuccess) {
                // The query returns channels directly, so they replace mutedChannels without
                // mapping. If _user was cleared before the result arrived, it stays null.
                _user = _user?.copy(mutedChannels = result.data())
            } else if (result.isError) {
                // do nothing
            }
        }
    }

    private fun resubscribeMuteListener() {
        // Removing before adding means a later sign-in with another id does not register the same
        // listener a second time on top of the first.
        removeMuteObserver(muteListener)
        addMuteObserver(muteListener)
    }
}
