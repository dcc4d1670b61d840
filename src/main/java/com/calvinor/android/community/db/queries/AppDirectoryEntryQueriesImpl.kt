/*
 * Reads, inserts and deletes app directory entry rows through a SQLDelight driver, converting the
 * link, tags and name columns with the column adapters held by database. The one read query,
 * SelectAllByAppDirectoryIdQuery, registers its listeners in directoryQueries. Each write then
 * calls notifyQueries on the directoryQueries list reached through
 * database.appDirectoryEntryQueries, so live queries re-run. Writes made inside a TransacterImpl
 * transaction have their notifications held until that transaction commits.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.app.directory.view.DbAppDirectoryEntry
import com.calvinor.android.features.app.directory.view.DirectoryView
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppDirectoryEntryQueriesImpl(private val database: AppDatabaseImpl, private val driver: SqlDriver) : TransacterImpl(driver), DirectoryView {
  internal val entryQueries: MutableList<Query<*>> = copyOnWriteList()
  internal val directoryQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Reads the six columns in table order, 0 to 5. The id, link, tags and name columns are asserted
   * non-null with !!, so a stored NULL there throws, while the parent directory id and thumbnail
   * pass through as nullable. The three text columns are decoded by the matching adapters before
   * mapper sees them.
   */
  fun <T : Any> selectAllByAppDirectoryId(appDirectoryId: String?, mapper: (appDirectoryEntry_id: String, appDirectoryEntry__appDirectory_id: String?, appDirectoryEntry_link: DbLocalizedString, appDirectoryEntry_tags: List<DbTagLegacy>, appDirectoryEntry_name: DbLocalizedString, appDirectoryEntry_thumbnail: String?) -> T): Query<T> = SelectAllByAppDirectoryIdQuery(appDirectoryId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      database.dbAppDirectoryEntryAdapter.appDirectoryEntry_linkAdapter.decode(cursor.getString(2)!!),
      database.dbAppDirectoryEntryAdapter.appDirectoryEntry_tagsAdapter.decode(cursor.getString(3)!!),
      database.dbAppDirectoryEntryAdapter.appDirectoryEntry_nameAdapter.decode(cursor.getString(4)!!),
      cursor.getString(5)
    )
  }

  override fun selectAllByAppDirectoryId(appDirectoryId: String?): Query<DbAppDirectoryEntry> = selectAllByAppDirectoryId(appDirectoryId) { appDirectoryEntry_id, appDirectoryEntry__appDirectory_id, appDirectoryEntry_link, appDirectoryEntry_tags, appDirectoryEntry_name, appDirectoryEntry_thumbnail ->
    DbAppDirectoryEntry(
      appDirectoryEntry_id,
      appDirectoryEntry__appDirectory_id,
      appDirectoryEntry_link,
      appDirectoryEntry_tags,
      appDirectoryEntry_name,
      appDirectoryEntry_thumbnail
    )
  }

  override fun deleteAll() {
    // Clears the whole table in one statement with no arguments. The fixed identifier lets the
    // driver reuse its prepared statement.
    driver.execute(1890952343, """DELETE
        |FROM dbAppDirectoryEntry""".trimMargin(), 0)
    notifyQueries(1890952343, { database.appDirectoryEntryQueries.directoryQueries })
  }

  override fun deleteByAppDirectoryId(appDirectoryId: String?) {
    // A null id never matches "=", so it is compared with IS; the SQL varies, hence no statement identifier
    driver.execute(null, """
    |DELETE
    |FROM dbAppDirectoryEntry
    |WHERE appDirectoryEntry__appDirectory_id ${ if (appDirectoryId == null) "IS" else "=" } ?
    """.trimMargin(), 1) {
      // A null argument pairs with IS, so a null id deletes only the rows whose parent directory
      // id is NULL.
      bindString(1, appDirectoryId)
    }
    notifyQueries(-2142810507, { database.appDirectoryEntryQueries.directoryQueries })
  }

  override fun insert(dbAppDirectoryEntry: DbAppDirectoryEntry) {
    // INSERT OR REPLACE overwrites any existing row that clashes on a unique or primary key
    // instead of failing. The placeholders fill columns by table position, so the bind order below
    // must match the column order the select mapper reads back.
    driver.execute(1128240249, """INSERT OR REPLACE INTO dbAppDirectoryEntry
        |VALUES (?, ?, ?, ?, ?, ?)""".trimMargin(), 6) {
      bindString(1, dbAppDirectoryEntry.appDirectoryEntry_id)
      bindString(2, dbAppDirectoryEntry.appDirectoryEntry__appDirectory_id)
      bindString(3, database.dbAppDirectoryEntryAdapter.appDirectoryEntry_linkAdapter.encode(dbAppDirectoryEntry.appDirectoryEntry_link))
      bindString(4, database.dbAppDirectoryEntryAdapter.appDirectoryEntry_tagsAdapter.encode(dbAppDirectoryEntry.appDirectoryEntry_tags))
      bindString(5, database.dbAppDirectoryEntryAdapter.appDirectoryEntry_nameAdapter.encode(dbAppDirectoryEntry.appDirectoryEntry_name))
      bindString(6, dbAppDirectoryEntry.appDirectoryEntry_thumbnail)
    }
    notifyQueries(1128240249, { database.appDirectoryEntryQueries.directoryQueries })
  }

  /**
   * The SQL is rebuilt on every execute because the comparison operator depends on appDirectoryId:
   * null gives IS and matches rows with no parent, while "abc" gives plain equality.
   */
  private inner class SelectAllByAppDirectoryIdQuery<out T : Any>(@JvmField val appDirectoryId: String?, mapper: (SqlCursor) -> T) : Query<T>(directoryQueries, mapper) {
    override fun execute(): SqlCursor {
      val sql = """
      |SELECT dbAppDirectoryEntry.*
      |FROM dbAppDirectoryEntry
      |WHERE appDirectoryEntry__appDirectory_id ${ if (appDirectoryId == null) "IS" else "=" } ?
      """.trimMargin()
      return driver.executeQuery(null, sql, 1) {
        bindString(1, appDirectoryId)
      }
    }

    override fun toString(): String = "AppDirectoryEntry.sq:selectAllByAppDirectoryId"
  }
}
