/*
 * Request body with one required slug, serialized by a Moshi adapter.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentityProviderListFromSlugRequest(
    val slug: String
)
