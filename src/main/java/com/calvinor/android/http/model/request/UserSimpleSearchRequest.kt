/*
 * Request for a user search. keywords travel under the JSON key searchBlob, and blob wraps them as
 * a contains: filter.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Simple search on users.
 */
@JsonClass(generateAdapter = true)
data class UserSimpleSearchRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val cursor: String? = null,
    val maxResults: Int? = null,
    val sortBy: String? = null,
    @Json(name = "ordering")
    val sortOrder: String? = null,
    @Json(name = "searchBlob")
    val keywords: String
) {
    /**
     * Not a constructor parameter, so the adapter neither reads nor writes it. keywords "ann"
     * gives "contains:ann".
     */
    val blob = "contains:$keywords"
}
