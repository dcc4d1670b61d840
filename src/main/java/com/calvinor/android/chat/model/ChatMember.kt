/*
 * Holds a chat user plus membership role, timestamps and invite state, all nullable except the
 * user.
 */
package com.calvinor.android.chat.model

import java.util.Date

data class ChatMember(
    val user: ChatUser,
    val role: String?,
    val createdAt: Date?,
    val updatedAt: Date?,
    val isInvited: Boolean?,
    val inviteAcceptedAt: Date?,
    val inviteRejectedAt: Date?
)
