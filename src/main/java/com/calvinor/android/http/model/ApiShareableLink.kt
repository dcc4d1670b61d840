package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/**
 * Every property is nullable with no default, so any subset of keys, or an empty object,
 * deserializes.
 */
@JsonClass(generateAdapter = true)
data class ApiShareableLink(
    val url: ApiLocalizedString2?,
    val shareableUrl: ApiLocalizedString2?,
    val contentInternalId: String?,
    val title: ApiLocalizedString2?,
    val description: ApiLocalizedString2?,
    val imageUrl: ApiLocalizedString2?
)
