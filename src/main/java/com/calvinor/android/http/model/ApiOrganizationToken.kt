/*
 * Carries an organization's access token, refresh token and cell URL read from JSON; only the name
 * and slug may be null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrganizationToken(
        val cellUrl: String,
        val organizationId: String,
        val organizationName: String?,
        val organizationSlug: String?,
        val refreshToken: String,
        val token: String
)
