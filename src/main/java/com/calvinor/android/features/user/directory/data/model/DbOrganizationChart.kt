/*
 * Models one organization chart node: a user, a self flag, nested report nodes and an optional
 * cursor, with a generated Moshi JSON adapter.
 */
package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbOrganizationChart(
    val user: DbUserSimpleSerializable,
    val is_self: Boolean = false,
    val reports: List<DbOrganizationChart> = emptyList(),
    val next_cursor: String? = null,
)
