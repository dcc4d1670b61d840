/*
 * Request data whose callId defaults to UuidGenerator.generateUuid(), cursor and maxResults to
 * null and sortDir to -1; each @Json name equals its property name.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmOverloads

@JsonClass(generateAdapter = true)
data class GetSocialDashboardRequest @JvmOverloads constructor(
        @Json(name = "callId") val callId: String = UuidGenerator.generateUuid(),
        @Json(name = "cursor") val cursor: String? = null,
        @Json(name = "maxResults") val maxResults: Int? = null,
        @Json(name = "sortDir") val sortDir: Int = -1
)
