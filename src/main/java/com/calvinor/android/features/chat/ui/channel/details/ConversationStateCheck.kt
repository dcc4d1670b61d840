package com.calvinor.android.features.chat.ui.channel.details

/**
 * Reports whether a message is being sent.
 */
interface ConversationStateCheck {
    val isSending: Boolean
}
