/*
 * Converts a list of DbTag to and from a JSON text column for SQLDelight; the private Moshi list
 * type is built once and reused by both directions.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.database.model.DbTag
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val tagListAdapter: ColumnAdapter<List<DbTag>, String> = object : ColumnAdapter<List<DbTag>, String> {
    private val listType: Type = Types.newParameterizedType(List::class.java, DbTag::class.java)
    override fun decode(databaseValue: String): List<DbTag> {
        // Decoding never returns null: a null parse becomes an empty list.
        return databaseValue.fromDbJsonType<List<DbTag>>(listType) ?: emptyList<DbTag>()
    }

    override fun encode(value: List<DbTag>): String {
        return value.toDbJsonType(listType)
    }
}
