/*
 * Column adapter that keeps a list of strings as a single JSON text value. It encodes through
 * toDbJsonType and decodes through fromDbJsonType with the same List<String> type.
 */
package com.calvinor.android.features.authentication.database.converters

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val websiteUrlListConverter = object : ColumnAdapter<List<String>, String> {
    // Built once with the adapter object and shared by both directions.
    private val type: Type = Types.newParameterizedType(List::class.java, String::class.java)

    override fun decode(databaseValue: String): List<String> {
        // When parsing gives null, an empty list is returned instead of null.
        return databaseValue.fromDbJsonType(type) ?: emptyList()
    }

    override fun encode(value: List<String>): String {
        return value.toDbJsonType(type)
    }
}
