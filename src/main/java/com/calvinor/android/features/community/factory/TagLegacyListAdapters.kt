/*
 * Converts a list of DbTagLegacy to and from a JSON text column for SQLDelight, with decode and
 * encode sharing one private Moshi parameterized list type created once with the object.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val tagLegacyListAdapter: ColumnAdapter<List<DbTagLegacy>, String> = object : ColumnAdapter<List<DbTagLegacy>, String> {
    private val listType: Type = Types.newParameterizedType(List::class.java, DbTagLegacy::class.java)
    override fun decode(databaseValue: String): List<DbTagLegacy> {
        // A null parse result reads as an empty list.
        return databaseValue.fromDbJsonType<List<DbTagLegacy>>(listType) ?: emptyList<DbTagLegacy>()
    }

    override fun encode(value: List<DbTagLegacy>): String {
        return value.toDbJsonType(listType)
    }
}
