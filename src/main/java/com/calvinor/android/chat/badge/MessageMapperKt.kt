package com.calvinor.android.chat.badge

import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.model.ChatChannelUserRead
import com.calvinor.android.chat.model.ChatMessage
import io.getstream.chat.android.client.models.Message

/**
 * Applies on a [Message] and its content to:
 *  - ignore empty text
 *  - check if the message is read by all subscribers of a channel
 *
 * @param channelUserRead the read status information of the channel to which the message belongs.
 * @param memberCount the number of subscriber to the channel.
 */
fun Message.toModel(
    channelUserRead: List<ChatChannelUserRead>,
    memberCount: Int,
    chatUserImageUrlBuilder: Resolver
): ChatMessage {
    // Blank or whitespace-only text becomes null, so callers can treat "no text" with a single
    // null check.
    return ChatMessage(
        id = id,
        cid = cid,
        text = if (text.isNotBlank()) text else null,
        html = html,
        user = user.toUserModel(chatUserImageUrlBuilder),
        type = type,
        replyCount = replyCount,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        mentionedUsers = mentionedUsers.toList().toUserModels(chatUserImageUrlBuilder),
        parentId = parentId,
        reactionCounts = reactionCounts,
        command = command,
        commandInfo = commandInfo,
        extraData = extraData,
        attachments = attachments.toAttachmentModels(),
        isReadByAll = channelUserRead
            .filter {
                // Copied into a local val so the null check smart-casts; createdAt is a property
                // of Message and cannot be narrowed in place.
                val date = createdAt
                // A reader counts only if it has a lastRead at or after the message creation time;
                // a null date on either side means not read.
                it.lastRead != null && date != null && it.lastRead >= date
            }
            .size == memberCount
    )
}

/**
 * Converts each message with the same read list and member count; an empty list gives an empty
 * list.
 */
fun List<Message>.toModel(
    channelUserRead: List<ChatChannelUserRead>,
    memberCount: Int,
    chatUserImageUrlBuilder: Resolver
): List<ChatMessage> {
    return map {
        it.toModel(channelUserRead, memberCount, chatUserImageUrlBuilder)
    }
}

/**
 * Updates the status of a [ChatMessage] with the [ChatChannelUserRead] data.
 *
 * Updates the [ChatMessage.isReadByAll] property.
 */
fun ChatMessage.updateUserRead(
    channelUserRead: List<ChatChannelUserRead>,
    memberCount: Int
): ChatMessage {
    // Same rule as Message.toModel: isReadByAll is true only when the count of readers with
    // lastRead >= createdAt equals memberCount exactly, e.g. 3 readers of 3 members is true, 2 of
    // 3 is false.
    return copy(
        isReadByAll = channelUserRead
            .filter { it.lastRead != null && createdAt != null && it.lastRead >= createdAt }
            .size == memberCount
    )
}
