/*
 * Provides two SQLDelight column adapters for DbPostStatus, both storing JSON text: one for a
 * list, built on a Moshi parameterized type, and one for a single value keyed by the plain class.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val postStatusListType: Type = Types.newParameterizedType(
    List::class.java,
    DbPostStatus::class.java
)

val statusListAdapter = object : ColumnAdapter<List<DbPostStatus>, String> {
    override fun decode(databaseValue: String): List<DbPostStatus> {
        // A null parse result becomes an empty list.
        return databaseValue.fromDbJsonType(postStatusListType) ?: emptyList()
    }

    override fun encode(value: List<DbPostStatus>): String {
        return value.toDbJsonType(postStatusListType)
    }
}

val statusAdapter = object : ColumnAdapter<DbPostStatus, String> {
    override fun decode(databaseValue: String): DbPostStatus {
        // Unlike the list case there is no fallback: a null parse result throws
        // IllegalArgumentException.
        return requireNotNull(databaseValue.fromDbJson(DbPostStatus::class.java))
    }

    override fun encode(value: DbPostStatus): String {
        return value.toDbJson(DbPostStatus::class.java)
    }
}
