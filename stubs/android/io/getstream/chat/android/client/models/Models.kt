// Stand-in for the GetStream chat client's models (User, Channel, Message, Member, reads, mutes, attachments, Filters): not served by any registry here.
package io.getstream.chat.android.client.models

import io.getstream.chat.android.client.utils.FilterObject
import java.util.Date

class User(var id: String = "") {
    var role: String = "user"
    var online: Boolean = false
    var invisible: Boolean = false
    var banned: Boolean = false
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var lastActive: Date? = null
    var channelMutes: List<ChannelMute> = emptyList()
    var extraData: MutableMap<String, Any> = mutableMapOf()
}

class ChannelMute(val user: User, val channel: Channel)

class Attachment(
    var title: String? = null,
    var imageUrl: String? = null,
    var assetUrl: String? = null,
    var mimeType: String? = null,
    var type: String? = null,
)

class Message(var text: String = "") {
    var id: String = ""
    var cid: String = ""
    var html: String = ""
    var user: User = User()
    var type: String = "regular"
    var replyCount: Int = 0
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var deletedAt: Date? = null
    var mentionedUsers: MutableList<User> = mutableListOf()
    var parentId: String? = null
    var reactionCounts: MutableMap<String, Int> = mutableMapOf()
    var command: String? = null
    var commandInfo: Map<String, String> = emptyMap()
    var extraData: MutableMap<String, Any> = mutableMapOf()
    var attachments: MutableList<Attachment> = mutableListOf()
}

class Member(var user: User, var role: String? = "member") {
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var isInvited: Boolean? = false
    var inviteAcceptedAt: Date? = null
    var inviteRejectedAt: Date? = null
}

class ChannelUserRead(var user: User, var lastRead: Date? = null)

class Channel(var type: String = "", var id: String = "") {
    val cid: String get() = "$type:$id"
    var watcherCount: Int = 0
    var frozen: Boolean = false
    var lastMessageAt: Date? = null
    var createdAt: Date? = null
    var deletedAt: Date? = null
    var updatedAt: Date? = null
    var createdBy: User = User()
    /**
     * The count here is derived from the members list, whereas the library keeps the count the
     * service sends.
     */
    val memberCount: Int get() = members.size
    var messages: List<Message> = emptyList()
    var members: List<Member> = emptyList()
    var read: List<ChannelUserRead> = emptyList()
    var extraData: MutableMap<String, Any> = mutableMapOf()
}

/** Query filters: each builds a [FilterObject] that the client matches against a channel's or a user's fields. */
object Filters {
    /**
     * Only these five builders exist here, while the library also has operators such as or, gt and
     * lt; FilterObject evaluates $autocomplete, but none of these builders produces it.
     */
    @JvmStatic fun and(vararg filters: FilterObject) = FilterObject("\$and", filters.toList())
    @JvmStatic fun eq(field: String, value: Any) = FilterObject(field, value)
    @JvmStatic fun ne(field: String, value: Any) = FilterObject(field, FilterObject("\$ne", value))
    @JvmStatic fun `in`(field: String, values: List<*>) = FilterObject(field, FilterObject("\$in", values))
    @JvmStatic fun nin(field: String, values: List<*>) = FilterObject(field, FilterObject("\$nin", values))
}
