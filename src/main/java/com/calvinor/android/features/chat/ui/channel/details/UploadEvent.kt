/*
 * Describes upload progress states: image or file results carrying an optional error and a sending
 * flag, a numeric progress value, and an idle state.
 */
package com.calvinor.android.features.chat.ui.channel.details

import com.calvinor.android.chat.model.ChatFile
import com.calvinor.android.common2.ErrorMessage

sealed class UploadEvent {
    /**
     * Overrides isSending from ConversationStateCheck, so the image and file results can both be
     * checked through that one type.
     */
    data class OnImageData(val files: List<ChatFile>, val error: ErrorMessage?, override val isSending: Boolean) : UploadEvent(), ConversationStateCheck
    data class OnFileData(val file: ChatFile, val error: ErrorMessage?, override val isSending: Boolean) : UploadEvent(), ConversationStateCheck
    data class OnProgress(val progress: Long) : UploadEvent()
    object Idle : UploadEvent()
}
