package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.community.data.model.DbDriveFolder
import g.e.a.a

/**
 * Keeps a DbDriveFolder in a single string column as JSON.
 */
val driveFolderAdapter = object : a<DbDriveFolder, String> {
    override fun b(databaseValue: String): DbDriveFolder {
        // A stored value that decodes to null raises IllegalArgumentException instead of yielding
        // a missing folder.
        return requireNotNull(fromDbJson(databaseValue, DbDriveFolder::class.java))
    }

    override fun a(value: DbDriveFolder): String {
        return toDbJson(value, DbDriveFolder::class.java)
    }
}
