/*
 * Carries an upload's bytes, MIME type and URL; callId defaults from UuidGenerator.generateUuid().
 */
package com.calvinor.android.http.model.request

data class MediaUploadRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val accessToken: String? = null,
    val data: ByteArray,
    val filename: String? = null,
    val mimeType: String,
    val url: String
)
