/*
 * Column adapter that serializes a list of DbSocialNetworkAccess into one JSON text column and
 * parses it back. Encode and decode share one parameterized type, which keeps the stored and read
 * shapes in step.
 */
package com.calvinor.android.features.authentication.database.converters

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkAccess
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val socialNetworkAccessListConverter = object : ColumnAdapter<List<DbSocialNetworkAccess>, String> {

    // List<DbSocialNetworkAccess> has to be described through Moshi's Types, because a class token
    // alone cannot name the element type.
    private val type: Type = Types.newParameterizedType(List::class.java, DbSocialNetworkAccess::class.java)

    override fun decode(databaseValue: String): List<DbSocialNetworkAccess> {
        // A null result is read as an empty list, so decode returns no null.
        return databaseValue.fromDbJsonType(type) ?: emptyList()
    }

    override fun encode(value: List<DbSocialNetworkAccess>): String {
        return value.toDbJsonType(type)
    }
}
