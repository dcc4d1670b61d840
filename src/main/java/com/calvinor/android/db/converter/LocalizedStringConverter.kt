/*
 * Stores a DbLocalizedString as JSON text in a String column, using the fromDbJson and toDbJson
 * helpers with the class token.
 */
package com.calvinor.android.db.converter

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.sqldelight.ColumnAdapter

object LocalizedStringConverter {
    @JvmStatic
    val adapter = object : ColumnAdapter<DbLocalizedString, String> {
        override fun decode(databaseValue: String): DbLocalizedString {
            // If parsing yields null, for example when the stored text is JSON null, decode throws
            // IllegalArgumentException instead of returning null.
            return databaseValue.fromDbJson<DbLocalizedString>(DbLocalizedString::class.java)
                ?: throw IllegalArgumentException("Converting a text value from DB to DbLocalizedString never produce a null")
        }

        override fun encode(value: DbLocalizedString): String {
            return value.toDbJson(DbLocalizedString::class.java)
        }
    }
}
