package com.calvinor.android.chat.domain.badge

import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUser

/**
 * How a channel is presented: a one-to-one channel is made from its members' ids ("!members-..."),
 * a group channel gets an id of its own (see StreamChatRepository.createChannel).
 */
private const val DISTINCT_CHANNEL_PREFIX = "!members-"

/** Number of member names shown in a group's subtitle; the rest is counted in the extras. */
private const val SHOWN_MEMBER_NAMES = 3

fun String.isGroupChannelId(): Boolean = !startsWith(DISTINCT_CHANNEL_PREFIX)

val ChatChannel.isGroup: Boolean
    get() = id.isGroupChannelId()

private fun ChatChannel.otherUsers(currentUserId: String): List<ChatUser> =
    members.map { it.user }.filter { it.id != currentUserId }

private fun ChatChannel.otherUser(currentUserId: String): ChatUser? = otherUsers(currentUserId).firstOrNull()

/** The group's own name, else the names of its other members. */
fun ChatChannel.resolveGroupName(currentUserId: String): String? =
    name?.takeIf { it.isNotBlank() } ?: buildGroupMemberNames(currentUserId)

fun ChatChannel.buildGroupMemberNames(currentUserId: String): String? =
    otherUsers(currentUserId).mapNotNull { it.fullName?.takeIf(String::isNotBlank) }
        .take(SHOWN_MEMBER_NAMES)
        .takeIf { it.isNotEmpty() }
        ?.joinToString(", ")

/** "+n" for the other members beyond the names shown, null when all are shown. */
fun ChatChannel.formatExtraMemberCount(currentUserId: String): String? =
    (otherUsers(currentUserId).size - SHOWN_MEMBER_NAMES).takeIf { it > 0 }?.let { "+$it" }

fun ChatChannel.getOneToOneName(currentUserId: String): String? = otherUser(currentUserId)?.fullName ?: name

fun ChatChannel.getOneToOneJob(currentUserId: String): String? = otherUser(currentUserId)?.jobTitle

fun ChatChannel.getOneToOneThumbnail(currentUserId: String): String? = otherUser(currentUserId)?.thumbnailURL
