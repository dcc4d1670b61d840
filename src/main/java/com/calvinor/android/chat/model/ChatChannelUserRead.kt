/*
 * Pairs the chat library's User with that user's last read time, which may be null.
 */
package com.calvinor.android.chat.model

import io.getstream.chat.android.client.models.User
import java.util.Date

data class ChatChannelUserRead(
    val user: User,
    val lastRead: Date?
)
