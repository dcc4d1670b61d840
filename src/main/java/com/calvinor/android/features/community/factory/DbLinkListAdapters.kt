/*
 * Converts a list of DbLink to and from one JSON text column for SQLDelight, passing a Moshi
 * parameterized List<DbLink> type so the element type survives erasure.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.community.data.model.DbLink
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val dbLinkListType: Type = Types.newParameterizedType(
    List::class.java,
    DbLink::class.java
)

val dbLinkListAdapter = object : ColumnAdapter<List<DbLink>, String> {
    override fun decode(databaseValue: String): List<DbLink> {
        // A null parse result decodes as an empty list rather than failing.
        return databaseValue.fromDbJsonType(dbLinkListType) ?: emptyList()
    }

    override fun encode(value: List<DbLink>): String {
        return value.toDbJsonType(dbLinkListType)
    }
}
