/*
 * Holds the fields of a JSON request body; only lang lacks a default, callId gets a generated
 * value, and two properties use different JSON names.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommunityListRequest(
    val callId: String = UuidGenerator.generateUuid(),
    @Json(name = "followingOnly") val isOnlySubscribed: Boolean? = null,
    val cursor: String? = null,
    @Json(name = "instanceId") val instanceIds: List<String>? = null,
    val lang: String,
    val maxResults: Int? = null,
    val sortOrder: List<String>? = null,
    val query: String? = null
)
