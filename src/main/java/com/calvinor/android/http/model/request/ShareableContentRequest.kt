package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiShareableStatus
import com.squareup.moshi.JsonClass

/**
 * Generates the request for fetching shareable content.
 */
@JsonClass(generateAdapter = true)
data class ShareableContentRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    val organizationId: String,
    val statuses: List<ApiShareableStatus> = listOf(ApiShareableStatus.LIVE),
    val contentInternalId: String,
    val maxResults: Int = 100
)
