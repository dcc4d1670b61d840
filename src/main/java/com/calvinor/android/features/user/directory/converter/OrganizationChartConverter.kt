/*
 * Maps a DbOrganizationChart to and from a JSON text column for SQLDelight. Unlike the two list
 * adapters, decode has no fallback value: when fromDbJson returns null, it throws
 * IllegalArgumentException instead of returning a default chart.
 */
package com.calvinor.android.features.user.directory.converter

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.squareup.sqldelight.ColumnAdapter

val organizationChartConverter: ColumnAdapter<DbOrganizationChart, String> = object : ColumnAdapter<DbOrganizationChart, String> {
    // Reads the stored JSON column.
    override fun decode(databaseValue: String) = databaseValue.fromDbJson(DbOrganizationChart::class.java)
        ?: throw IllegalArgumentException("Converting a text value from DB to DbOrganizationChart never produce a null")

    // Writes the chart as JSON for the column.
    override fun encode(value: DbOrganizationChart): String = value.toDbJson(DbOrganizationChart::class.java)
}
