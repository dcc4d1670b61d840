/*
 * Sqldelight column adapters that keep a stored mobile configuration's module list and its explore
 * module each as one JSON string column. The list adapter goes through a Moshi parameterized
 * List<DbFeatureModule> type, and the explore adapter through the plain class.
 */
package com.calvinor.android.features.core.converters

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.core.data.model.DbExploreModule
import com.calvinor.android.features.core.data.model.DbFeatureModule
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter

/** The main modules (home tabs) of a stored mobile configuration, as one JSON column. */
object MobileConfigurationConverter {

    /**
     * Built once so that encode and decode both keep the element type; a plain List class would
     * not carry DbFeatureModule.
     */
    private val type = Types.newParameterizedType(List::class.java, DbFeatureModule::class.java)

    @JvmStatic
    val converter = object : ColumnAdapter<List<DbFeatureModule>, String> {
        // A value that parses to null decodes as an empty list, so a stored JSON null reads back
        // as no modules instead of failing.
        override fun decode(databaseValue: String): List<DbFeatureModule> =
            databaseValue.fromDbJsonType(type) ?: emptyList()

        override fun encode(value: List<DbFeatureModule>): String = value.toDbJsonType(type)
    }
}

/** The explore module of a stored mobile configuration, as one JSON column. */
object ExploreModuleConverter {

    @JvmStatic
    val converter = object : ColumnAdapter<DbExploreModule, String> {
        // Unlike the list, a null parse result throws IllegalArgumentException with this message,
        // so a row with unreadable explore JSON fails on read.
        override fun decode(databaseValue: String): DbExploreModule =
            requireNotNull(databaseValue.fromDbJson(DbExploreModule::class.java)) { "Unreadable explore module" }

        override fun encode(value: DbExploreModule): String = value.toDbJson(DbExploreModule::class.java)
    }
}
