/*
 * Holds one chat message: its ids, text and HTML bodies, author, timestamps, mentions, reactions,
 * command data and attachments.
 */
package com.calvinor.android.chat.model

import java.util.Date

/**
 * Only type and attachments are var, so every other field stays fixed once the message is built.
 */
data class ChatMessage(
    val id: String,
    val cid: String,
    val text: String?,
    val html: String,
    val user: ChatUser?,
    var type: String,
    val replyCount: Int,
    val createdAt: Date?,
    val updatedAt: Date?,
    val deletedAt: Date?,
    val mentionedUsers: List<ChatUser>,
    val parentId: String?,
    val reactionCounts: Map<String, Int>?,
    val command: String?,
    val commandInfo: Map<String, String>?,
    val extraData: Map<String, Any>,
    var attachments: List<ChatAttachment>?,
    val isReadByAll: Boolean
)
