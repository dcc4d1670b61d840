/*
 * Converts Stream Member objects into ChatMember by converting the nested user and copying the
 * role, timestamps and invite state. The list form keeps the input order.
 */
package com.calvinor.android.chat.badge

import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.model.ChatMember
import io.getstream.chat.android.client.models.Member

object MemberMapper {

    fun toMemberModel(
        member: Member,
        chatUserImageUrlBuilder: Resolver
    ): ChatMember {
        // The arguments are positional, so their order must match the parameter order of
        // ChatMember's constructor.
        return ChatMember(
            member.user.toUserModel(
                chatUserImageUrlBuilder),
                member.role,
                member.createdAt,
                member.updatedAt,
                member.isInvited,
                member.inviteAcceptedAt,
                member.inviteRejectedAt
        )
    }

    fun toMemberModels(
        members: List<Member>,
        chatUserImageUrlBuilder: Resolver
    ): List<ChatMember> {
        return members.map { toMemberModel(it, chatUserImageUrlBuilder)}
    }
}
