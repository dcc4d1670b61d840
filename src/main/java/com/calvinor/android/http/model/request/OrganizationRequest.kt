/*
 * Request body holding a single organization ID or slug string.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrganizationRequest(
    val organizationIdOrSlug: String
)
