/*
 * Bundles a cell URL, organization identity, refresh token and token as one immutable value.
 */
package com.calvinor.android.features.authentication.model

data class OrganizationToken(
    val cellUrl: String,
    val organizationId: String,
    val organizationName: String?,
    val organizationSlug: String?,
    val refreshToken: String,
    val token: String
)
