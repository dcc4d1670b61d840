/*
 * Holds per-user local state, the moment a profile was last displayed, keyed by user and
 * organization.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.database.model.DbInstant
import com.squareup.sqldelight.ColumnAdapter

data class DbUserProfileLocalData(
    val userId: String,
    val organizationId: String,
    val lastDisplayedAt: DbInstant?
) {

    /**
     * The adapter stores lastDisplayedAt as a Long column.
     */
    class LocalDataColumnAdapters(
        val lastDisplayedAtAdapter: ColumnAdapter<DbInstant, Long>
    )

    override fun toString(): String =
        """
        |DbUserProfileLocalData [
        |  user_id: $userId
        |  organization_id: $organizationId
        |  last_displayed_at: $lastDisplayedAt
        |]
  """.trimMargin()
}
