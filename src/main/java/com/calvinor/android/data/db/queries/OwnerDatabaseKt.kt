/*
 * Exposes OwnerDatabase's schema and a factory as extensions on its class reference, both backed
 * by OwnerDatabaseImpl.
 */
package com.calvinor.android.data.db.queries

import com.calvinor.android.ownerdb.OwnerDatabase
import com.calvinor.android.features.authentication.account.DbOwner
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public val KClass<OwnerDatabase>.schema: SqlDriver.Schema get() = OwnerDatabaseImpl.Schema

/**
 * Each call builds a new database object bound to the given driver.
 */
@Suppress("FunctionNaming", "FunctionMaxLength")
public fun KClass<OwnerDatabase>.newInstance(driver: SqlDriver, dbOwnerAdapter: DbOwner.OwnerAdapters): OwnerDatabase =
        OwnerDatabaseImpl(driver, dbOwnerAdapter)
