/*
 * Pairs a File with its display name and an optional MIME type.
 */
package com.calvinor.android.chat.model

import java.io.File

data class ChatFile(
    val name: String,
    val file: File,
    val mimeType: String?
)
