package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/**
 * Request for share content.
 */
@JsonClass(generateAdapter = true)
data class ShareContentRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val shareableContentId: String,
    val socialNetworkId: String,
    val comment: String
)
