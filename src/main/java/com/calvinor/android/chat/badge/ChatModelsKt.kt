/*
 * Converts Stream SDK user and connection data into the app's chat models. The image resolver is
 * passed down through every mapper, so each user's thumbnail comes from the resolver keyed by user
 * id rather than from the SDK user.
 */
package com.calvinor.android.chat.badge

import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.socket.InitConnectionListener
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.model.ChatConnectionData
import com.calvinor.android.chat.model.ChatUser

fun InitConnectionListener.ConnectionData.toConnectionModel(chatUserImageUrlBuilder: Resolver): ChatConnectionData {
    return ChatConnectionData(
        user = user.toUserModel(chatUserImageUrlBuilder),
        connectionId = connectionId
    )
}

fun User.toUserModel(chatUserImageUrlBuilder: Resolver): ChatUser {
    // fullName and jobTitle come from extraData by key; a missing key gives null, but a non-string
    // value makes the cast throw ClassCastException.
    return ChatUser(
        id = id,
        role = role,
        fullName = extraData["name"] as String?,
        thumbnailURL = chatUserImageUrlBuilder.buildProfilePictureUrl(id),
        jobTitle = extraData["jobTitle"] as String?,
        online = online,
        invisible = invisible,
        banned = banned,
        createdAt = createdAt,
        updatedAt = updatedAt,
        lastActive = lastActive,
        mutedChannels = this.channelMutes.map{it.channel}
    )
}

fun List<User>.toUserModels(chatUserImageUrlBuilder: Resolver): List<ChatUser> {
    // An empty list yields an empty list.
    return map { it.toUserModel(chatUserImageUrlBuilder) }
}
