/*
 * Converts a list of strings to and from a JSON text column for SQLDelight, keeping its Moshi
 * List<String> type as a private member of the adapter object.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val stringListAdapter = object : ColumnAdapter<List<String>, String> {
    private val listType: Type = Types.newParameterizedType(
        List::class.java,
        String::class.java
    )

    override fun decode(databaseValue: String): List<String> {
        // A null parse result reads as an empty list.
        return databaseValue.fromDbJsonType<List<String>>(listType) ?: emptyList()
    }

    override fun encode(value: List<String>): String {
        return value.toDbJsonType(listType)
    }
}
