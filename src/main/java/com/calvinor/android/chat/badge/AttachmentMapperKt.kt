/*
 * Copies chat attachments between the app's ChatAttachment and the SDK's Attachment, passing
 * title, image URL, asset URL, MIME type and type positionally.
 */
package com.calvinor.android.chat.badge

import com.calvinor.android.chat.model.ChatAttachment
import io.getstream.chat.android.client.models.Attachment

fun List<ChatAttachment>.toAttachments(): List<Attachment> {
    return map { Attachment(it.title, it.imageUrl, it.assetUrl, it.mimeType, it.type) }
}

fun List<Attachment>.toAttachmentModels(): List<ChatAttachment> {
    return map { ChatAttachment(it.title, it.imageUrl, it.assetUrl, it.mimeType, it.type) }
}
