/*
 * Immutable channel snapshot holding its creator, members, messages and read markers.
 */
package com.calvinor.android.chat.model

import java.util.Date

/**
 * Only name and the four timestamps are nullable; every other field must be given.
 */
data class ChatChannel(
    val cid: String,
    val id: String,
    val name: String?,
    val type: String,
    val watcherCount: Int,
    val frozen: Boolean,
    val lastMessageAt: Date?,
    val createdAt: Date?,
    val deletedAt: Date?,
    val updatedAt: Date?,
    val createdBy: ChatUser,
    val memberCount: Int,
    val messages: List<ChatMessage>,
    val members: List<ChatMember>,
    val read: List<ChatChannelUserRead>
)
