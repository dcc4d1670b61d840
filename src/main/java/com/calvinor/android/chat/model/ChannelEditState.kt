/*
 * Closed set of channel-editing states, so a `when` over it must cover all five; each state holds
 * only the data it needs.
 */
package com.calvinor.android.chat.model

import com.calvinor.android.common2.ErrorMessage

sealed class ChannelEditState {
    object Idle : ChannelEditState()
    data class Finished(val channel: ChatChannel?) : ChannelEditState()
    /**
     * Unlike Error, Edit keeps the form data and carries a nullable error alongside it.
     */
    data class Edit(val channel: ChatChannel?, val title: String?, val users: List<ChatUserSimple>, val error: ErrorMessage?) : ChannelEditState()
    data class Saving(val channel: ChatChannel?, val title: String?, val users: List<ChatUserSimple>) : ChannelEditState()
    data class Error(val errorMessage: ErrorMessage) : ChannelEditState()
}
