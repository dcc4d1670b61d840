/*
 * Runs the SQL for the dbInstance table: read all rows sorted by instance_name, insert or replace
 * one row, and delete every row. Each write then calls notifyQueries, which re-runs instance
 * queries and the post-position query lists of the same database.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.features.core.datasource.DbInstance
import com.calvinor.android.features.core.datasource.SearchContract
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class InstanceQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), SearchContract {
    val instanceListeners: MutableList<Query<*>> = copyOnWriteList()

    val pendingListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Maps rows by column position: column 0 goes to the mapper's first argument and column 1 to
     * its second. A null in either column throws at the !! before the mapper runs.
     */
    fun <T : Any> selectAllMapped(mapper: (String, String) -> T): Query<T> =
            Query(
            1099759252, instanceListeners, driver, "Instance.sq", "selectAll", """
                |SELECT *
                |FROM dbInstance
                |ORDER BY instance_name
            """.trimMargin()
        ) { cursor ->
            mapper(
                cursor.getString(0)!!,
                cursor.getString(1)!!
            )
        }

    override fun insert(dbInstance: DbInstance) {
        driver.execute(2013249767, """
        |INSERT OR REPLACE INTO dbInstance
        |VALUES (?, ?)
        """.trimMargin(), 2) {
            // Indexes start at 1 and follow the table's column order, because VALUES (?, ?) names
            // no columns. SQLite replaces any existing row that clashes on a unique key.
            bindString(1, dbInstance.instance_id)
            bindString(2, dbInstance.instance_name)
        }
        // Refresh every query that reads dbInstance.
        notifyQueries(2013249767) {
            database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.instanceQueries.instanceListeners
        }
    }

    override fun clear() {
        driver.execute(-1837941883, """
        |DELETE
        |FROM dbInstance
        """.trimMargin(), 0)
        // Refresh every query that reads dbInstance.
        notifyQueries(-1837941883) {
            // Runs even when the table was already empty, so listeners re-query either way.
            database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.instanceQueries.instanceListeners
        }
    }

    /**
     * The lambda parameters are positional, so instance_id receives column 0.
     */
    override fun selectAll(): Query<DbInstance> = selectAllMapped { instance_id, instance_name ->
        DbInstance(
            instance_id,
            instance_name
        )
    }
}
