/*
 * Converts a list of possibly null DbMentionDetails entries to and from a JSON string column for
 * SQLDelight, sharing one Moshi list type between decode and encode.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val mentionDetailsListType: Type = Types.newParameterizedType(
    List::class.java,
    DbMentionDetails::class.java
)

val mentionDetailsListAdapter = object : ColumnAdapter<List<DbMentionDetails?>, String> {
    override fun decode(databaseValue: String): List<DbMentionDetails?> {
        // A null parse result reads as an empty list instead of null.
        return databaseValue.fromDbJsonType(mentionDetailsListType) ?: emptyList()
    }

    override fun encode(value: List<DbMentionDetails?>): String {
        return value.toDbJsonType(mentionDetailsListType)
    }
}
