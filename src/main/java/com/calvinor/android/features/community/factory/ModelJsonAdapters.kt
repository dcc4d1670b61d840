/*
 * Stores a CommunityAccessLevel as JSON text in one column for SQLDelight, converting by its plain
 * class in both directions.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.squareup.sqldelight.ColumnAdapter

val communityAccessLevelAdapter = object : ColumnAdapter<CommunityAccessLevel, String> {
    override fun decode(databaseValue: String): CommunityAccessLevel {
        // Throws IllegalArgumentException if parsing gives null, so callers always receive a
        // value.
        return requireNotNull(databaseValue.fromDbJson(CommunityAccessLevel::class.java))
    }

    override fun encode(value: CommunityAccessLevel): String = value.toDbJson(CommunityAccessLevel::class.java)
}
