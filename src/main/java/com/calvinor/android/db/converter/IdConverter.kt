/*
 * Stores a DbInstant in a Long column by wrapping the stored number on decode and reading its time
 * on encode.
 */
package com.calvinor.android.db.converter

import com.calvinor.android.database.model.DbInstant
import com.squareup.sqldelight.ColumnAdapter

object IdConverter {
    @JvmStatic
    val adapter = object : ColumnAdapter<DbInstant, Long> {
        override fun decode(databaseValue: Long): DbInstant {
            return DbInstant(databaseValue)
        }

        override fun encode(value: DbInstant): Long = value.time
    }
}
