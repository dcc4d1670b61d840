/*
 * Holds a post status as an id plus a localized name, both non-null.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbPostStatus(
    val name: DbLocalizedString,
    val id: String
)
