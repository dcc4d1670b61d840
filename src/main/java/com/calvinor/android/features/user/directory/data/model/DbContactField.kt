/*
 * Moshi-serialized record of one contact field belonging to a user within an organization. The
 * generated adapter uses the Kotlin defaults when a property is missing: null for the optional
 * values and false for both flags.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbContactField(
    val id: String,
    val organization_id: String,
    val user_id: String,
    val type: ApiContactType,
    val contact_id: String? = null,
    val url: String? = null,
    val title: DbLocalizedValue? = null,
    val icon_url: String? = null,
    val preferred_contact: Boolean = false,
    val editable: Boolean = false,
)
