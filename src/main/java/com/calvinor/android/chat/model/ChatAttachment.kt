/*
 * Attachment data; title, mimeType and type have no defaults and must be passed.
 */
package com.calvinor.android.chat.model

data class ChatAttachment(
    val title: String?,
    val imageUrl: String? = null,
    val assetUrl: String? = null,
    val mimeType: String?,
    val type: String?
)
