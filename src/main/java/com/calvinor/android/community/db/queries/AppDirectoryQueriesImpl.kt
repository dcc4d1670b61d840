/*
 * Serves the app directory table through SQLDelight with two read queries and three writes. The
 * nullable name column passes through a column adapter, and the favourite flag is stored as an
 * integer. Both reads register in entryQueries, and every write notifies the entryQueries list
 * reached through database.appDirectoryQueries, so an insert or delete re-runs the favourite list
 * and the full list alike.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.features.app.directory.view.DbAppDirectory
import com.calvinor.android.features.app.directory.view.DirectoryListView
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppDirectoryQueriesImpl(private val database: AppDatabaseImpl, private val driver: SqlDriver) : TransacterImpl(driver), DirectoryListView {
  internal val directoryQueries: MutableList<Query<*>> = copyOnWriteList()
  internal val entryQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The flag column reads as true only for 1L and as false for anything else, matching insert,
   * which writes 1 or 0. A NULL name column skips the adapter and stays null.
   */
  fun <T : Any> selectFavourites(mapper: (appDirectory_id: String, appDirectory_name: DbLocalizedString?, appDirectory_favorites: Boolean) -> T): Query<T> = Query(-1767181291, entryQueries, driver, "AppDirectory.sq", "selectFavourites", """SELECT dbAppDirectory.*
  |FROM dbAppDirectory
  |WHERE appDirectory_favorites = 1""".trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { database.dbAppDirectoryAdapter.appDirectory_nameAdapter.decode(it) },
      cursor.getLong(2)!! == 1L
    )
  }

  override fun selectFavourites(): Query<DbAppDirectory> = selectFavourites { appDirectory_id, appDirectory_name, appDirectory_favorites ->
    DbAppDirectory(
      appDirectory_id,
      appDirectory_name,
      appDirectory_favorites
    )
  }

  /**
   * Every stored directory, favourite or not.
   */
  override fun selectAll(): Query<DbAppDirectory> = Query(-1398342614, entryQueries, driver, "AppDirectory.sq", "selectAll", """SELECT dbAppDirectory.*
  |FROM dbAppDirectory""".trimMargin()) { cursor ->
    DbAppDirectory(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { database.dbAppDirectoryAdapter.appDirectory_nameAdapter.decode(it) },
      cursor.getLong(2)!! == 1L
    )
  }

  override fun deleteAll() {
    driver.execute(-81059385, """DELETE
        |FROM dbAppDirectory""".trimMargin(), 0)
    notifyQueries(-81059385, { database.appDirectoryQueries.entryQueries })
  }

  /**
   * Removes only the rows whose id equals the argument. An unknown id deletes nothing but still
   * notifies listeners.
   */
  override fun deleteById(appDirectoryId: String) {
    driver.execute(1782167660, """DELETE
        |FROM dbAppDirectory
        |WHERE appDirectory_id = ?""".trimMargin(), 1) {
      bindString(1, appDirectoryId)
    }
    notifyQueries(1782167660, { database.appDirectoryQueries.entryQueries })
  }

  override fun insert(dbAppDirectory: DbAppDirectory) {
    driver.execute(-1207013975, """INSERT OR REPLACE INTO dbAppDirectory
        |VALUES (?, ?, ?)""".trimMargin(), 3) {
      bindString(1, dbAppDirectory.appDirectory_id)
      bindString(2, dbAppDirectory.appDirectory_name?.let { database.dbAppDirectoryAdapter.appDirectory_nameAdapter.encode(it) })
      // Stores true as 1 and false as 0, the exact values selectFavourites reads and filters on.
      bindLong(3, if (dbAppDirectory.appDirectory_favorites) 1 else 0)
    }
    notifyQueries(-1207013975, { database.appDirectoryQueries.entryQueries })
  }
}
