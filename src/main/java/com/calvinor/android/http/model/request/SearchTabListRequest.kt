/*
 * Tab-list search request whose fields all have defaults, with callId taken from UuidGenerator.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchTabListRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val maxResults: Int = 10,
    val query: String = "*"
)
