/*
 * Lists every input the conversation screen can send to whatever processes it. Subtypes with data
 * are data classes, so equal payloads compare equal; the rest are singleton objects.
 */
package com.calvinor.android.features.chat.ui.channel.details

import com.calvinor.android.chat.model.ChatFile
import com.calvinor.android.common2.ErrorMessage
import java.io.File

sealed class ConversationEvent {
    /**
     * Takes channelId first and channelType second, the reverse of the activity's createIntent
     * order, so named arguments avoid swapping them.
     */
    data class Init(val channelId: String, val channelType: String) : ConversationEvent()
    data class ChangeMessageText(val text: String) : ConversationEvent()
    /**
     * Image and file additions carry the same fields; only the subtype tells them apart, and
     * mimeType may be null.
     */
    data class ImageAdded(val name: String, val file: File, val mimeType: String?) : ConversationEvent()
    data class FileAdded(val name: String, val file: File, val mimeType: String?) : ConversationEvent()
    data class ImageRemoved(val chatImage: ChatFile) : ConversationEvent()
    data class FileRemoved(val chatFile: ChatFile) : ConversationEvent()
    /**
     * Carries the ErrorMessage that was shown, so the matching error can be cleared.
     */
    data class ErrorHandled(val error: ErrorMessage) : ConversationEvent()
    object Attach : ConversationEvent()
    object Pause : ConversationEvent()
    object Resume : ConversationEvent()
    object Send : ConversationEvent()
    object LoadMore : ConversationEvent()
    object StartTyping : ConversationEvent()
    object StopTyping : ConversationEvent()
    object Reset : ConversationEvent()
    object Retry : ConversationEvent()
    object Clear : ConversationEvent()
    object Dismiss : ConversationEvent()
}
