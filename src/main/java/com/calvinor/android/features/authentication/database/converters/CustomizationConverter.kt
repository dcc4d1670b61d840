/*
 * SQLDelight column adapter that turns a DbCustomization into JSON text for storage and parses it
 * back with the same class token when the column is read.
 */
package com.calvinor.android.features.authentication.database.converters

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.authentication.data.model.DbCustomization
import com.squareup.sqldelight.ColumnAdapter

val customizationConverter = object : ColumnAdapter<DbCustomization, String> {
    override fun decode(databaseValue: String): DbCustomization {
        // A null from fromDbJson makes requireNotNull throw IllegalArgumentException, so callers
        // of decode get a non-null value or an exception.
        return requireNotNull(databaseValue.fromDbJson(DbCustomization::class.java)) {
            "Converting a text value from DB to DbCustomization never produce a null"
        }
    }

    override fun encode(value: DbCustomization): String {
        return value.toDbJson(DbCustomization::class.java)
    }
}
