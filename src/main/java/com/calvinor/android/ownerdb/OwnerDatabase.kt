/*
 * Declares the owner database as a Transacter with two query groups, owner and preferred language.
 * The companion reaches the schema and constructor through the schema and newInstance extensions
 * on this interface's KClass, so callers never name the implementing class.
 */
package com.calvinor.android.ownerdb

import com.calvinor.android.data.db.queries.newInstance
import com.calvinor.android.data.db.queries.schema
import com.calvinor.android.features.authentication.account.DbOwner
import com.calvinor.android.features.authentication.account.AuthScreen
import com.calvinor.android.features.preferredlang.db.PreferredLanguageContract
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface OwnerDatabase : Transacter {
    companion object {
        fun getSchema() = OwnerDatabase::class.schema
        fun createOwnerDatabase(driver: SqlDriver, dbOwnerAdapter: DbOwner.OwnerAdapters) = OwnerDatabase::class.newInstance(driver, dbOwnerAdapter)
    }

    val ownerQueries: AuthScreen
    val preferredLanguageQueries: PreferredLanguageContract
}
