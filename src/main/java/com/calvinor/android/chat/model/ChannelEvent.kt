/*
 * Closed set of channel-editing inputs: Init carries the channel id, type, users and an edit flag,
 * and the others report single changes.
 */
package com.calvinor.android.chat.model

import com.calvinor.android.common2.ErrorMessage

sealed class ChannelEvent {
    object OnDismiss : ChannelEvent()
    data class Init(val channelId: String?, val channelType: String?, val users: List<ChatUserSimple>, val canEdit: Boolean) : ChannelEvent()
    data class OnTitleChanged(val title: String?) : ChannelEvent()
    data class OnDeleteUser(val chatUser: ChatUserSimple) : ChannelEvent()
    /**
     * Takes a list, so several users can be added at once, while OnDeleteUser removes one.
     */
    data class OnAddUser(val users: List<ChatUserSimple>) : ChannelEvent()
    data class OnErrorHandled(val errorMessage: ErrorMessage) : ChannelEvent()
}
