/*
 * Holds one user's profile field: required id, organization, user and type, plus a localized value
 * or list, a title, an icon URL and an edit flag that default to null or false.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbProfileField(
    val id: String,
    val organization_id: String,
    val user_id: String,
    val type: ApiFieldType,
    val metadata_library_id: String? = null,
    val value: DbLocalizedValue? = null,
    val values: List<DbLocalizedValue>? = null,
    val title: DbLocalizedValue? = null,
    val icon_url: String? = null,
    val editable: Boolean = false,
)
