// Stand-in for the GetStream chat client (io.getstream:stream-chat-android-client): not served by any registry here; keeps users, channels, members and messages in memory.
package io.getstream.chat.android.client

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.getstream.chat.android.client.api.models.Pagination
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.QueryUsersRequest
import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.MessageReadEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationChannelMutesUpdatedEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.events.UnknownEvent
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.ChannelMute
import io.getstream.chat.android.client.models.ChannelUserRead
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.notifications.handler.ChatNotificationHandler
import io.getstream.chat.android.client.socket.InitConnectionListener
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.client.utils.observable.ChatObservable
import java.io.File
import java.nio.file.Files
import java.util.Date
import java.util.UUID

/**
 * The chat service is held in memory: every client in the process shares one store of users,
 * channels, mutes and push tokens, each call runs synchronously under that store's lock, and
 * events reach the connected clients of a channel's members on the main thread, where the library
 * talks to the chat service over the network.
 */
class ChatClient private constructor(val apiKey: String, val notificationHandler: ChatNotificationHandler?) {

    class Builder(private val apiKey: String, private val context: Context) {
        private var handler: ChatNotificationHandler? = null
        /**
         * The level is ignored here, while the library sets its logging from it.
         */
        fun logLevel(level: ChatLogLevel) = this
        fun notifications(handler: ChatNotificationHandler) = apply { this.handler = handler }
        fun build() = ChatClient(apiKey, handler)
    }

    /** What the service holds, shared by every client of the process. */
    private object Store {
        val users = LinkedHashMap<String, User>()
        val channels = LinkedHashMap<String, Channel>()
        val mutes = HashMap<String, MutableSet<String>>()
        val pushTokens = HashMap<String, String>()
        /** The connected clients, to which the service sends the events of their users' channels. */
        val clients = LinkedHashSet<ChatClient>()
        /** The service's storage of uploaded files (a temporary folder, gone with the process). */
        val uploads: File by lazy { Files.createTempDirectory("chat-uploads").toFile().apply { deleteOnExit() } }
    }

    companion object {
        /**
         * The service side of a server's user sync (upsert): the app's server makes its organization's users known
         * to the chat service, so that they are found before their own app connects; a known user takes the data.
         */
        @JvmStatic
        fun upsertUsers(users: List<User>) = synchronized(Store) {
            users.forEach { u -> Store.users.getOrPut(u.id) { u.also { it.createdAt = Date() } }.extraData.putAll(u.extraData) }
        }
    }

    private val listeners = mutableListOf<(ChatEvent) -> Unit>()
    private var currentUser: User? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getCurrentUser(): User? = currentUser

    fun events() = ChatObservable(listeners)

    fun channel(type: String, id: String) = ChannelController(type, id)

    inner class ChannelController(private val type: String, private val id: String) {
        fun events() = this@ChatClient.events().filter { cidOf(it) == "$type:$id" }
    }

    /** Loads the token off the main thread; a blank token or a failing provider is a connection error. */
    fun connectUser(user: User, tokenProvider: TokenProvider, listener: InitConnectionListener) {
        emit(ConnectingEvent())
        Thread {
            val token = try {
                tokenProvider.loadToken()
            } catch (e: Exception) {
                mainHandler.post { emit(DisconnectedEvent()); listener.onError(ChatError(e.message, e)) }
                return@Thread
            }
            mainHandler.post {
                // Any non-blank token connects, with no check of the token's content, where the
                // service verifies the token itself.
                if (token.isBlank()) {
                    emit(DisconnectedEvent())
                    listener.onError(ChatError("Invalid token"))
                    return@post
                }
                val me = synchronized(Store) {
                    Store.users.getOrPut(user.id) { user.also { it.createdAt = Date() } }.also {
                        it.extraData.putAll(user.extraData)
                        it.online = true
                        it.lastActive = Date()
                        it.channelMutes = mutesOf(it)
                    }.also { Store.clients.add(this@ChatClient) }
                }
                currentUser = me
                val connectionId = UUID.randomUUID().toString()
                emit(ConnectedEvent(me, connectionId))
                listener.onSuccess(InitConnectionListener.ConnectionData(me, connectionId))
            }
        }.start()
    }

    fun disconnect() {
        val me = currentUser ?: return
        me.online = false
        currentUser = null
        synchronized(Store) { Store.clients.remove(this) }
        emit(DisconnectedEvent())
    }

    /**
     * The context is unused and the token is only kept by user id, whereas the library registers
     * the device with the service for push.
     */
    fun onNewTokenReceived(token: String, context: Context) {
        currentUser?.let { synchronized(Store) { Store.pushTokens[it.id] = token } }
    }

    fun createChannel(type: String, id: String, members: List<String>, extraData: Map<String?, Any?>): Call<Channel> =
        call {
            val me = requireUser()
            val channel = Channel(type, id).apply {
                createdAt = Date()
                updatedAt = createdAt
                createdBy = me
                this.members = (members + me.id).distinct().map { Member(userOf(it)).apply { createdAt = Date() } }
                extraData.forEach { (k, v) -> if (k != null && v != null) this.extraData[k] = v }
            }
            Store.channels[channel.cid] = channel
            view(channel, 0)
        }

    /** A channel of two users has one id for the pair, so creating it again returns the same channel. */
    fun createChannel(type: String, members: List<String>, extraData: Map<String?, Any?>): Call<Channel> = call {
        val ids = (members + requireUser().id).distinct().sorted()
        Store.channels["$type:!members-" + ids.joinToString("-")]?.let { return@call view(it, 0) }
        createChannel(type, "!members-" + ids.joinToString("-"), ids, extraData).execute().data()
    }

    fun queryChannel(type: String, id: String, request: QueryChannelRequest): Call<Channel> = call {
        val channel = channelOf(type, id)
        view(channel, request.messageLimit, request.pagination, request.paginationMessageId)
    }

    fun queryChannels(request: QueryChannelsRequest): Call<List<Channel>> = call {
        val me = requireUser()
        Store.channels.values
            .filter { c -> request.filter.matches { channelField(c, it, me) } }
            .sortedWith(request.querySort.comparator { c, f -> channelField(c, f, me) })
            .drop(request.offset).take(request.limit)
            .map { view(it, request.messageLimit) }
    }

    fun queryUsers(request: QueryUsersRequest): Call<List<User>> = call {
        Store.users.values
            .filter { u -> request.filter.matches { userField(u, it) } }
            .sortedWith(request.querySort.comparator { u, f -> userField(u, f) })
            .drop(request.offset).take(request.limit)
    }

    fun updateChannel(type: String, id: String, message: Message?, extraData: Map<String, Any?>): Call<Channel> =
        call {
            val channel = channelOf(type, id)
            extraData.forEach { (k, v) -> if (v == null) channel.extraData.remove(k) else channel.extraData[k] = v }
            channel.updatedAt = Date()
            message?.let { post(channel, it) }
            emit(ChannelUpdatedEvent(view(channel, 0)), channel)
            view(channel, 0)
        }

    fun addMembers(type: String, id: String, members: List<String>): Call<Channel> = call {
        val channel = channelOf(type, id)
        val known = channel.members.map { it.user.id }
        channel.members = channel.members + members.filter { it !in known }.distinct().map { Member(userOf(it)).apply { createdAt = Date() } }
        emit(ChannelUpdatedEvent(view(channel, 0)), channel)
        view(channel, 0)
    }

    fun removeMembers(type: String, id: String, members: List<String>): Call<Channel> = call {
        val channel = channelOf(type, id)
        val removed = channel.members.filter { it.user.id in members }
        channel.members = channel.members - removed.toSet()
        removed.forEach { emit(MemberRemovedEvent(type, id, it.user), channel, it.user.id) }
        view(channel, 0)
    }

    fun sendMessage(type: String, id: String, message: Message): Call<Message> = call {
        post(channelOf(type, id), message)
    }

    fun sendImage(type: String, id: String, file: File, callback: ProgressCallback) = upload(type, id, file, callback)

    fun sendFile(type: String, id: String, file: File, callback: ProgressCallback) = upload(type, id, file, callback)

    fun sendEvent(eventType: String, type: String, id: String, extraData: Map<Any, Any> = emptyMap()): Call<ChatEvent> =
        call {
            val me = requireUser()
            val channel = channelOf(type, id)
            val event = when (eventType) {
                "typing.start" -> TypingStartEvent(type, id, me)
                "typing.stop" -> TypingStopEvent(type, id, me)
                else -> UnknownEvent(eventType, "$type:$id", me)
            }
            emit(event, channel)
            event
        }

    fun markMessageRead(type: String, id: String, messageId: String): Call<Unit> = call {
        val me = requireUser()
        val channel = channelOf(type, id)
        val lastRead = channel.messages.firstOrNull { it.id == messageId }?.createdAt ?: Date()
        markRead(channel, me, lastRead)
        emit(MessageReadEvent(type, id, me), channel)
    }

    fun muteChannel(type: String, id: String): Call<Unit> = setMuted(type, id, true)

    fun unMuteChannel(type: String, id: String): Call<Unit> = setMuted(type, id, false)

    private fun setMuted(type: String, id: String, muted: Boolean): Call<Unit> = call {
        val me = requireUser()
        val cid = channelOf(type, id).cid
        Store.mutes.getOrPut(me.id) { mutableSetOf() }.let { if (muted) it.add(cid) else it.remove(cid) }
        me.channelMutes = mutesOf(me)
        emit(NotificationChannelMutesUpdatedEvent(me))
    }

    /**
     * The file is copied into a temporary folder and the URL handed back is that copy's file URI,
     * where the library uploads to the service's storage and returns its web URL; progress is
     * reported once, with the full length.
     */
    private fun upload(type: String, id: String, file: File, callback: ProgressCallback) {
        val result = call {
            channelOf(type, id)
            if (!file.canRead()) throw java.io.IOException("Cannot read ${file.name}")
            // the service keeps its own copy, which outlives the app's file (the app deletes it once sent)
            file.copyTo(File(Store.uploads, UUID.randomUUID().toString() + "-" + file.name)).apply { deleteOnExit() }
        }.execute()
        // The upload's progress and result reach the callback on the main thread.
        mainHandler.post {
            if (result.isError) {
                callback.onError(result.error())
            } else {
                callback.onProgress(result.data().length())
                callback.onSuccess(result.data().toURI().toString())
            }
        }
    }

    private fun post(channel: Channel, message: Message): Message {
        val me = requireUser()
        message.id = message.id.ifBlank { UUID.randomUUID().toString() }
        message.cid = channel.cid
        message.user = me
        message.createdAt = Date()
        message.updatedAt = message.createdAt
        channel.messages = channel.messages + message
        channel.lastMessageAt = message.createdAt
        markRead(channel, me, message.createdAt!!)
        emit(NewMessageEvent(channel.type, channel.id, me, message), channel)
        return message
    }

    private fun markRead(channel: Channel, user: User, date: Date) {
        channel.read = channel.read.filter { it.user.id != user.id } + ChannelUserRead(user, date)
    }

    /** A channel is made on its first query, with the current user as its member. */
    private fun channelOf(type: String, id: String): Channel =
        Store.channels["$type:$id"] ?: createChannel(type, id, emptyList(), emptyMap()).execute().data()
            .let { Store.channels.getValue(it.cid) }

    private fun userOf(id: String) = Store.users.getOrPut(id) { User(id).apply { createdAt = Date() } }

    private fun requireUser() = currentUser ?: throw IllegalStateException("No user connected")

    private fun mutesOf(user: User) = Store.mutes[user.id].orEmpty().mapNotNull { Store.channels[it] }.map { ChannelMute(user, it) }

    /**
     * Only these names are built in; any other name, even one the service filters on such as
     * member_count or frozen, is read from the channel's extra data, so it matches nothing unless
     * it was set there.
     */
    private fun channelField(channel: Channel, field: String, me: User): Any? = when (field) {
        "type" -> channel.type
        "id" -> channel.id
        "cid" -> channel.cid
        "members" -> channel.members.map { it.user.id }
        "muted" -> Store.mutes[me.id].orEmpty().contains(channel.cid)
        "last_message_at" -> channel.lastMessageAt
        "created_at" -> channel.createdAt
        else -> channel.extraData[field]
    }

    private fun userField(user: User, field: String): Any? = when (field) {
        "id" -> user.id
        "role" -> user.role
        "banned" -> user.banned
        "created_at" -> user.createdAt
        else -> user.extraData[field]
    }

    /** A copy of [channel] holding at most [limit] messages, the latest ones or those around a message. */
    private fun view(channel: Channel, limit: Int, direction: Pagination? = null, messageId: String? = null): Channel {
        var messages = channel.messages
        val at = messages.indexOfFirst { it.id == messageId }
        if (at >= 0) {
            messages = if (direction == Pagination.GREATER_THAN) messages.drop(at + 1) else messages.take(at)
        }
        messages = if (direction == Pagination.GREATER_THAN) messages.take(limit) else messages.takeLast(limit)
        return Channel(channel.type, channel.id).also {
            it.watcherCount = channel.watcherCount
            it.frozen = channel.frozen
            it.lastMessageAt = channel.lastMessageAt
            it.createdAt = channel.createdAt
            it.deletedAt = channel.deletedAt
            it.updatedAt = channel.updatedAt
            it.createdBy = channel.createdBy
            it.messages = messages
            it.members = channel.members
            it.read = channel.read
            it.extraData = LinkedHashMap(channel.extraData)
        }
    }

    private fun cidOf(event: ChatEvent): String? = when (event) {
        is NewMessageEvent -> event.cid
        is MessageReadEvent -> event.cid
        is TypingStartEvent -> "${event.channelType}:${event.channelId}"
        is TypingStopEvent -> "${event.channelType}:${event.channelId}"
        is MemberRemovedEvent -> event.cid
        is ChannelUpdatedEvent -> event.cid
        is UnknownEvent -> event.cid
        else -> null
    }

    /**
     * Listeners hear events on the main thread. The events of a [channel] reach every connected client of its members
     * (and of a member just removed, [removed]), as the service sends them; the others only this client.
     */
    private fun emit(event: ChatEvent, channel: Channel? = null, removed: String? = null) {
        val clients = if (channel == null) listOf(this) else synchronized(Store) {
            val members = channel.members.map { it.user.id } + listOfNotNull(removed)
            (listOf(this) + Store.clients.filter { it.currentUser?.id in members }).distinct()
        }
        clients.forEach { client ->
            val deliver = { synchronized(client.listeners) { client.listeners.toList() }.forEach { it(event) } }
            // From the main thread, listeners run at once, before the call returns, unlike socket
            // events, which arrive later.
            if (Looper.myLooper() == Looper.getMainLooper()) deliver() else mainHandler.post(deliver)
        }
    }

    /**
     * The work runs only when the Call is executed, and then in the caller's thread under the
     * store's lock, instead of as a network request.
     */
    private fun <T : Any> call(work: () -> T) = Call { synchronized(Store) { work() } }
}
