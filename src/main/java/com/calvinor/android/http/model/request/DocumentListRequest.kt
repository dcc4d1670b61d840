package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.FileKind

/**
 * Lists the documents under docPath, one page of maxResults after cursor.
 */
data class DocumentListRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val cursor: String? = null,
    val docPath: String? = null,
    val lang: String,
    val maxResults: Int,
    val searchTypes: List<FileKind>? = null,
    val serializedProperties: String? = null,
    val sortOrder: List<String>? = null
)
