/*
 * Holds one profile field as read from JSON. id, organizationId and userId are required; type has
 * no default, and the remaining properties default to null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.features.user.directory.data.model.ApiFieldType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keeping id, organizationId and userId non-null makes the adapter fail when any of them is absent
 * or null.
 */
@JsonClass(generateAdapter = true)
data class ApiProfileField(
    @Json(name = "id") val id: String,
    @Json(name = "organizationId") val organizationId: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "type") val type: ApiFieldType?,
    @Json(name = "metadataLibraryId") val metadataLibraryId: String? = null,
    @Json(name = "value") val value: ApiLocalizedValue? = null,
    @Json(name = "values") val values: List<ApiLocalizedValue>? = null,
    @Json(name = "title") val title: ApiLocalizedValue? = null,
    @Json(name = "iconUrl") val iconUrl: String? = null,
    @Json(name = "editable") val editable: Boolean? = null
)
