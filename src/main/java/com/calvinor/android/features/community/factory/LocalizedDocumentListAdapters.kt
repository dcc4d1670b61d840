/*
 * Converts a list of DbLocalizedDocument, whose entries may be null, to and from a JSON string
 * column for SQLDelight, through one shared Moshi list type.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

/**
 * Reflection types carry no Kotlin nullability, so this List<DbLocalizedDocument> type also serves
 * the list with nullable entries.
 */
val localizedDocumentListType: Type = Types.newParameterizedType(
    List::class.java,
    DbLocalizedDocument::class.java
)

val localizedDocumentListAdapter = object : ColumnAdapter<List<DbLocalizedDocument?>, String> {
    override fun decode(databaseValue: String): List<DbLocalizedDocument?> {
        return databaseValue.fromDbJsonType(localizedDocumentListType) ?: emptyList()
    }

    override fun encode(value: List<DbLocalizedDocument?>): String {
        return value.toDbJsonType(localizedDocumentListType)
    }
}
