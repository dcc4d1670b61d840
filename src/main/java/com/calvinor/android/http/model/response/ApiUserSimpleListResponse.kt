/*
 * Holds one page of a user list: call id, next-page cursor, more flag and items, all optional and
 * null by default, with Kotlin names mapped to JSON keys.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserSimple
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiUserSimpleListResponse(
    @Json(name = "callId") val callId: String? = null,
    @Json(name = "nextCursor") val cursor: String? = null,
    @Json(name = "more") val hasMore: Boolean? = null,
    @Json(name = "items") val userList: List<ApiUserSimple>? = null
) : ApiResponse()
