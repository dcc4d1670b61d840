/*
 * Holds one required ApiOrganizationToken, read by ApiOrganizationTokenResponseJsonAdapter, which
 * rejects a missing or null token.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrganizationTokenResponse internal constructor(
    val organizationToken: ApiOrganizationToken
) : ApiResponse()
