/*
 * Stores and reads dbSearchTab rows through SQLDelight as DbSearchTab objects. selectAll returns a
 * live Query that registers in selectAllListeners, and insert and deleteAll notify that list after
 * writing so observers run the select again. The name column holds text that the database's name
 * adapter encodes on insert and decodes on read.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.features.search.suggestions.DbSearchTab
import com.calvinor.android.features.search.suggestions.SuggestionsPresenter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.`internal`.copyOnWriteList

internal class SearchTabQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver),
    SuggestionsPresenter{
    /**
     * Queries built by selectAllMapped register in this list, and insert and deleteAll pass it to
     * notifyQueries.
     */
    internal val selectAllListeners: MutableList<Query<*>> = copyOnWriteList()

    public fun <T : Any> selectAllMapped(mapper: (
            template: String,
            uid: String,
            kind: String?,
            name: DbLocalizedString?,
        ) -> T): Query<T> = Query(-1150191960, selectAllListeners, driver, "SearchTab.sq",
            "selectAll", """
  |SELECT *
  |FROM dbSearchTab
  |ORDER BY searchTab_template
  """.trimMargin(), { cursor ->

    val template_ = cursor.getString(0)!!
    val uid = cursor.getString(1)!!
    val kind = cursor.getString(2)
    val name = cursor.getString(3)
      // Columns are read by position, so indexes 0 to 3 must match the table's column order; a
      // NULL template or uid throws at the !!, while a NULL name stays null and skips the adapter.
      mapper(
          template_,
          uid,
          kind,
          name?.let { database.dbSearchTabAdapter.searchTab_nameAdapter.decode(it) }
      )
    })

    public override fun selectAll(): Query<DbSearchTab> = selectAllMapped {
            template_, uid, kind, name ->
    DbSearchTab(
        template_,
        uid,
        kind,
        name
    )
    }

    internal val tableListeners: MutableList<Query<*>> = copyOnWriteList()

    override fun insert(dbSearchTab: DbSearchTab) {
        // Because of OR REPLACE, a row that conflicts with an existing key replaces it instead of
        // failing; the four positional values follow the table's column order because no column
        // list is given.
        driver.execute(
            identifier = 78043643,
            sql = """
  |INSERT OR REPLACE INTO dbSearchTab
  |VALUES (?, ?, ?, ?)
  """.trimMargin(),
            parameters = 4,
            ) {
  bindString(1, dbSearchTab.searchTab_template)
  bindString(2, dbSearchTab.searchTab_uid)
  bindString(3, dbSearchTab.searchTab_kind)
  bindString(4, dbSearchTab.searchTab_name?.let { database.dbSearchTabAdapter.searchTab_nameAdapter.encode(it) })
  }
        // Re-run the queries that read dbSearchTab.
        notifyQueries(78043643,
            { database.searchTabQueries.selectAllListeners })
}
    override fun deleteAll() {
        driver.execute(
                identifier = 207074201,
                sql = """
 |DELETE
 |FROM dbSearchTab
  """.trimMargin(),
            parameters = 0
            )
        notifyQueries(207074201,
            { database.searchTabQueries.selectAllListeners })
}
}
