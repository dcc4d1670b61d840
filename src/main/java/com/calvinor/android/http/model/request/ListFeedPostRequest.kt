/*
 * Request body for listing feed posts. callId and followingOnly have defaults, and the Kotlin
 * property instanceIds appears in JSON under the key instanceId.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListFeedPostRequest(
    val callId: String = UuidGenerator.generateUuid(),

    /**
     * Default true
     */
    val followingOnly: Boolean = true,

    val fields: String?,

    /**
     * Instances from which to retrieve posts.
     */
    @Json(name = "instanceId")
    val instanceIds: List<String>,
    val maxResults: Int,
    val lang: String,
    val sortOrder: List<String>?,
    val cursor: String?
)
