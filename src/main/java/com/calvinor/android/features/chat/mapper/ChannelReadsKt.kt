package com.calvinor.android.features.chat.mapper

import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatChannelUserRead

/**
 * The channel with [read] as its user's latest read state, replacing the one that user had.
 */
fun ChatChannel.withUserRead(read: ChatChannelUserRead): ChatChannel =
    copy(read = this.read.filterNot { it.user.id == read.user.id } + read)
