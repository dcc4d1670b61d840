/*
 * Holds a required list of ApiOrganizationToken, read by
 * ApiOrganizationTokenListResponseJsonAdapter, which rejects a missing or null list.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrganizationTokenListResponse internal constructor(
    val organizationTokens: List<ApiOrganizationToken>
) : ApiResponse()
