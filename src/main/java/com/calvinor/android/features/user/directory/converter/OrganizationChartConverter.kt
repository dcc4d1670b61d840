package com.calvinor.android.features.user.directory.converter

import com.calvinor.android.cursor.DbJson
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.squareup.sqldelight.ColumnAdapter

/**
 * Converts the organization chart to and from a single JSON text column, one chart per column
 * value.
 */
val organizationChartConverter: ColumnAdapter<DbOrganizationChart, String> = object : ColumnAdapter<DbOrganizationChart, String> {
    // Reads the stored JSON column.
    override fun decode(databaseValue: String) = DbJson.fromDbJson(databaseValue, DbOrganizationChart::class.java)
        ?: throw IllegalArgumentException("Converting a text value from DB to DbOrganizationChart never produce a null")

    // Writes the chart as JSON for the column.
    override fun encode(value: DbOrganizationChart): String = DbJson.toDbJson(value, DbOrganizationChart::class.java)
}
