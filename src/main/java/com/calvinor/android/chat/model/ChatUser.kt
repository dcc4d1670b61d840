/*
 * Holds one chat user's profile, presence and moderation flags, and the Stream channels they
 * muted.
 */
package com.calvinor.android.chat.model

import io.getstream.chat.android.client.models.Channel
import java.util.Date

/**
 * Profile text and all three dates may be null.
 */
data class ChatUser(
    val id: String,
    val role: String,
    val fullName: String?,
    val thumbnailURL: String?,
    val jobTitle: String?,
    val online: Boolean,
    val invisible: Boolean,
    val banned: Boolean,
    val createdAt: Date?,
    val updatedAt: Date?,
    val lastActive: Date?,
    val mutedChannels: List<Channel>
)
