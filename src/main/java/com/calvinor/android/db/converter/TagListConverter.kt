package com.calvinor.android.db.converter

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

/**
 * Stores a list of DbTagLegacy as JSON array text in a String column.
 */
object TagListConverter {
    @JvmStatic
    val converter = object : ColumnAdapter<List<DbTagLegacy>, String> {
        // A parameterized List<DbTagLegacy> type keeps the element type that a plain List class
        // token would lose, and it is built once for this adapter.
        private val type: Type = Types.newParameterizedType(List::class.java, DbTagLegacy::class.java)

        override fun decode(databaseValue: String): List<DbTagLegacy> {
            // Stored JSON null decodes to an empty list, so decoding and then re-encoding it
            // writes an empty array rather than null.
            return databaseValue.fromDbJsonType<List<DbTagLegacy>>(type) ?: listOf()
        }

        override fun encode(value: List<DbTagLegacy>): String {
            return value.toDbJsonType(type)
        }
    }
}
