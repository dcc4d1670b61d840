/*
 * Pairs a ChatUser with the id of its connection.
 */
package com.calvinor.android.chat.model

data class ChatConnectionData(
    val user: ChatUser,
    val connectionId: String
)
