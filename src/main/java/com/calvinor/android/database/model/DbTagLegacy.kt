/*
 * A tag whose name is a localized string map, not a single label.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbTagLegacy(
    val id: String,
    val name: DbLocalizedString,
)
