/*
 * Describes a shareable link whose fields are all nullable: mostly localized values, plus one
 * plain string identifier.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiShareableLink(
    val url: ApiLocalizedValue?,
    val shareableUrl: ApiLocalizedValue?,
    val contentInternalId: String?,
    val title: ApiLocalizedValue?,
    val description: ApiLocalizedValue?,
    val imageUrl: ApiLocalizedValue?
)
