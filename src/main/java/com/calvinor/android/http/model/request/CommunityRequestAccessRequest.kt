/*
 * Request body with one required string, serialized under the key communityKey.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommunityRequestAccessRequest(
    @Json(name = "communityKey") val communityId: String
)
