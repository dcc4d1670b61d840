// Stand-in for the GetStream chat client's events: not served by any registry here.
package io.getstream.chat.android.client.events

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import java.util.Date

abstract class ChatEvent(val type: String) {
    /**
     * The time is taken when the object is built, where the library's events carry the time the
     * service gives.
     */
    val createdAt: Date = Date()
}

class ConnectingEvent : ChatEvent("connection.connecting")
class ConnectedEvent(val me: User, val connectionId: String) : ChatEvent("health.check")
class DisconnectedEvent : ChatEvent("connection.disconnected")

class NewMessageEvent(val channelType: String, val channelId: String, val user: User, val message: Message) :
    ChatEvent("message.new") {
    val cid = "$channelType:$channelId"
}

class MessageReadEvent(val channelType: String, val channelId: String, val user: User) : ChatEvent("message.read") {
    val cid = "$channelType:$channelId"
}

class TypingStartEvent(val channelType: String, val channelId: String, val user: User) : ChatEvent("typing.start")
class TypingStopEvent(val channelType: String, val channelId: String, val user: User) : ChatEvent("typing.stop")

class MemberRemovedEvent(val channelType: String, val channelId: String, val user: User) : ChatEvent("member.removed") {
    val cid = "$channelType:$channelId"
}

class ChannelUpdatedEvent(val channel: Channel) : ChatEvent("channel.updated") {
    val channelType = channel.type
    val channelId = channel.id
    val cid = channel.cid
}

class ChannelDeletedEvent(val channel: Channel) : ChatEvent("channel.deleted") {
    val channelType = channel.type
    val channelId = channel.id
    val cid = channel.cid
}

class NotificationChannelMutesUpdatedEvent(val me: User) : ChatEvent("notification.channel_mutes_updated")
class NotificationMutesUpdatedEvent(val me: User) : ChatEvent("notification.mutes_updated")

/** An event that the app sends and the client has no class for. */
class UnknownEvent(type: String, val cid: String, val user: User) : ChatEvent(type)
