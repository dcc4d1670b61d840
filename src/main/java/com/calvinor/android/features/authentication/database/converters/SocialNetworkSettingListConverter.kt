/*
 * Column adapter that turns a list of DbSocialNetworkSetting into a single JSON text value and
 * back. One parameterized type, built once per adapter object, serves both encode and decode, so
 * the two stay in agreement.
 */
package com.calvinor.android.features.authentication.database.converters

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val socialNetworkSettingListConverter = object : ColumnAdapter<List<DbSocialNetworkSetting>, String> {

    // Moshi's Types carries the DbSocialNetworkSetting element type, which a plain List class
    // token would drop.
    private val type: Type = Types.newParameterizedType(
        List::class.java,
        DbSocialNetworkSetting::class.java
    )

    override fun decode(databaseValue: String): List<DbSocialNetworkSetting> {
        // A null parse result becomes an empty list, so callers need no null check.
        return databaseValue.fromDbJsonType(type) ?: emptyList()
    }

    override fun encode(value: List<DbSocialNetworkSetting>): String {
        return value.toDbJsonType(type)
    }
}
