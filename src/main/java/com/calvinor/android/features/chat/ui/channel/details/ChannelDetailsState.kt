package com.calvinor.android.features.chat.ui.channel.details

import com.calvinor.android.chat.model.ChatMessage
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState

/**
 * Represents the possible states of the chat channel screen.
 */
sealed class ChannelDetailsState {
    /**
     * The state represents the initial state of the chat channel screen.
     */
    object Idle : ChannelDetailsState()

    /**
     * The state represents the loading state of the chat channel screen.
     */
    object Loading : ChannelDetailsState()

    /**
     * The state represents the refreshing state of the chat channel screen.
     */
    object Refreshing : ChannelDetailsState()

    /**
     * The state represents the loaded state of the chat channel screen.
     * @property messages The list of messages.
     * @property loadMore The loading state of the load more messages action.
     * @property error The error message if there is one.
     */
    data class OnData(
        val messages: List<ChatMessage>,
        val loadMore: SimpleLoadingState?,
        val error: ErrorMessage?,
        override val isSending: Boolean
    ) : ChannelDetailsState(), ConversationStateCheck

    /**
     * The state represents the error state of the chat channel screen.
     * @property error The error message.
     */
    data class Error(val error: ErrorMessage) : ChannelDetailsState()

    /**
     * The state represents an empty conversation.
     * @property isSending True if the user is sending something, False otherwise.
     */
    data class Empty(override val isSending: Boolean) : ChannelDetailsState(), ConversationStateCheck

    /**
     * The current user left the channel: the screen closes.
     */
    object Dismiss : ChannelDetailsState()
}
