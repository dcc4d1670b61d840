/*
 * Copies each read state's user and lastRead into a ChatChannelUserRead, one per input and in the
 * same order. The user is passed through without conversion.
 */
package com.calvinor.android.chat.badge

import com.calvinor.android.chat.model.ChatChannelUserRead
import io.getstream.chat.android.client.models.ChannelUserRead

object ChannelReadMapper {

    fun toReadModel(channelUserRead: ChannelUserRead) =
        ChatChannelUserRead(user = channelUserRead.user, lastRead = channelUserRead.lastRead)

    fun toReadModels(channelUserReads: List<ChannelUserRead>): List<ChatChannelUserRead> {
        return channelUserReads.map { toReadModel(it) }
    }

}
