/*
 * Declares stringListCodec, a SQLDelight adapter with an explicit ColumnAdapter type whose decode
 * and encode share one private Moshi List<String> type; its conversion matches stringListAdapter.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

/**
 * Codec for lists of strings coded as JSON in the database
 */
val stringListCodec: ColumnAdapter<List<String>, String> = object : ColumnAdapter<List<String>, String> {
    private val listType: Type = Types.newParameterizedType(List::class.java, String::class.java)

    override fun decode(databaseValue: String): List<String> {
        // Null from the parser becomes an empty list, never null.
        return databaseValue.fromDbJsonType<List<String>>(listType) ?: emptyList()
    }

    override fun encode(value: List<String>): String {
        return value.toDbJsonType(listType)
    }
}
