/*
 * Copies the four shared fields among ChatUser, ChatUserSimple and its parcelable form; a
 * simpleModelToParcel then parcelToSimpleModel round trip keeps all four, while userModelToSimple
 * drops every other ChatUser field.
 */
package com.calvinor.android.chat.badge

import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.model.ChatUserSimple

fun ChatUserSimpleParcelable.parcelToSimpleModel(): ChatUserSimple {
    return ChatUserSimple(id, fullName, thumbnailURL, jobTitle)
}

fun ChatUserSimple.simpleModelToParcel(): ChatUserSimpleParcelable {
    return ChatUserSimpleParcelable(id, fullName, thumbnailURL, jobTitle)
}

fun ChatUser.userModelToSimple(): ChatUserSimple {
    return ChatUserSimple(id, fullName, thumbnailURL, jobTitle)
}
