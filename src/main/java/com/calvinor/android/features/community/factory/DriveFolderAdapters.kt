/*
 * Maps a single DbDriveFolder to and from a JSON string column for SQLDelight, using the plain
 * class since no generic type is involved.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.squareup.sqldelight.ColumnAdapter

val driveFolderAdapter = object : ColumnAdapter<DbDriveFolder, String> {
    override fun decode(databaseValue: String): DbDriveFolder {
        // Fails with IllegalArgumentException when parsing yields null.
        return requireNotNull(databaseValue.fromDbJson(DbDriveFolder::class.java))
    }

    override fun encode(value: DbDriveFolder): String {
        return value.toDbJson(DbDriveFolder::class.java)
    }
}
