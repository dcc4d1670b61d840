/*
 * Turns a ChatError into an ErrorMessage using its message, or else its cause's message, or else
 * empty text.
 */
package com.calvinor.android.chat.badge

import com.calvinor.android.common2.ErrorMessage
import io.getstream.chat.android.client.errors.ChatError

object ChatErrorMapper {

    fun toErrorModel(chatError: ChatError): ErrorMessage {
        return ErrorMessage.fromText(chatError.message ?: chatError.cause?.message ?: "")
    }
}
