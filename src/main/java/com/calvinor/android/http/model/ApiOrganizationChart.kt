/*
 * Describes one chart node: a required user, two Boolean flags that may be null, nested nodes of
 * the same type under reports, and a nextCursor string.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrganizationChart(
        @Json(name = "user") val user: ApiUserSimple,
        // boolean fields can be null
        @Json(name = "isSelf") val isSelf: Boolean?,
        @Json(name = "hasMoreReport") val hasMoreReport: Boolean?,
        @Json(name = "reports") val reports: List<ApiOrganizationChart>?,
        @Json(name = "nextCursor") val nextCursor: String?
)
