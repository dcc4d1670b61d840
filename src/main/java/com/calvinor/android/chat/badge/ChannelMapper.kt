/*
 * Converts a Stream Channel into the app's ChatChannel. Plain fields are copied, and the creator,
 * messages, members and read states go to their own mappers. toChannelModels applies this to each
 * channel and keeps the input order.
 */
package com.calvinor.android.chat.badge

import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.model.ChatChannel
import io.getstream.chat.android.client.models.Channel

object ChannelMapper {

    fun toChannelModel(
        channel: Channel,
        chatUserImageUrlBuilder: Resolver
    ): ChatChannel {
        return ChatChannel(
            cid = channel.cid,
            id = channel.id,
            name = channel.extraData["name"] as String?,
            type = channel.type,
            watcherCount = channel.watcherCount,
            frozen = channel.frozen,
            lastMessageAt = channel.lastMessageAt,
            createdAt = channel.createdAt,
            deletedAt = channel.deletedAt,
            updatedAt = channel.updatedAt,
            createdBy = channel.createdBy.toUserModel(chatUserImageUrlBuilder),
            memberCount = channel.memberCount,
            messages = channel.messages.toModel(ChannelReadMapper.toReadModels(channel.read), channel.memberCount, chatUserImageUrlBuilder),
            members = MemberMapper.toMemberModels(channel.members, chatUserImageUrlBuilder),
            read = ChannelReadMapper.toReadModels(channel.read)
        )
    }

    fun toChannelModels(
        channels: List<Channel>,
        chatUserImageUrlBuilder : Resolver
    ): List<ChatChannel> {
        return channels.map { toChannelModel(it, chatUserImageUrlBuilder) }
    }

}
