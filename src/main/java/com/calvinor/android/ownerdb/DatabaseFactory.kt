/*
 * Builds the owner database: an Android SQLite driver on the file owner.db with the generated
 * schema, then the database on a given driver with owner adapters from AuthStateFactory.
 */
package com.calvinor.android.ownerdb

import android.content.Context
import com.calvinor.android.features.authentication.database.converters.AuthStateFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

object DatabaseFactory {
fun createSqliteDriver(context: Context): AndroidSqliteDriver = AndroidSqliteDriver(OwnerDatabase.getSchema(), context, "owner.db")
fun createOwnerDatabase(driver: SqlDriver) = OwnerDatabase.createOwnerDatabase(driver, AuthStateFactory.createOwnerAdapters())
}
