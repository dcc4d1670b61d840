/*
 * Paging request for an app directory listing; status defaults to LIVE.
 */
package com.calvinor.android.http.model.request

data class AppDirectoryListRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val cursor: String? = null,
    val instanceId: String? = null,
    val maxResults: Int? = null,
    val status: String = "LIVE"
)
