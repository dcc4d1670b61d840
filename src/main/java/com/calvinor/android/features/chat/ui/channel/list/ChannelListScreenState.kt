/*
 * Screen states for a channel list: initial, loading, empty, a full-screen error, or loaded
 * channels.
 */
package com.calvinor.android.features.chat.ui.channel.list

import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState

sealed class ChannelListScreenState {
    /**
     * Carries a paging status, plus an optional error shown alongside the loaded channels.
     */
    data class OnData(
        val channels: List<ChatChannel>,
        val loadMore: SimpleLoadingState,
        val error: ErrorMessage? = null,
    ) : ChannelListScreenState()

    object Loading : ChannelListScreenState()
    object Empty : ChannelListScreenState()
    data class Error(val error: ErrorMessage) : ChannelListScreenState()
    object Initial : ChannelListScreenState()
}
