/*
 * Stores a VoteDirection as JSON text in one column for SQLDelight, converting by its plain class
 * in both directions.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.community.data.model.VoteDirection
import com.squareup.sqldelight.ColumnAdapter

val voteDirectionAdapter = object : ColumnAdapter<VoteDirection, String> {
    override fun decode(databaseValue: String): VoteDirection {
        // A null parse result throws IllegalArgumentException instead of returning null.
        return requireNotNull(databaseValue.fromDbJson(VoteDirection::class.java))
    }

    override fun encode(value: VoteDirection): String {
        return value.toDbJson(VoteDirection::class.java)
    }
}
