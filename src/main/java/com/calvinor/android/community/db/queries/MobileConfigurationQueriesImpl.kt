/*
 * Stores and reads mobile configuration rows in the dbMobileConfiguration table through a
 * SqlDriver, serving as the ContentRepository. Each write (insert, deleteByOwnerId, clear) runs
 * one statement and then notifies the queries registered in the select-all and select-best
 * listener lists, so live queries run again. Each read builds a Query whose execute runs SQL bound
 * to an organization and owner id, and whose mapper turns each cursor row into a value. The two
 * module columns are stored as text and converted with the adapters held by database.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.features.core.data.model.DbExploreModule
import com.calvinor.android.features.core.data.model.DbFeatureModule
import com.calvinor.android.features.core.datasource.ContentRepository
import com.calvinor.android.features.core.datasource.DbMobileConfiguration
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class MobileConfigurationQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), ContentRepository {
  internal val mobileConfigurationListeners: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Each SelectAllByOwnerIdQuery registers in this list through its Query constructor, and every
   * write in this class notifies it.
   */
  internal val selectAllListeners: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registration list for SelectBestByOwnerIdQuery, notified by the same writes as
   * selectAllListeners.
   */
  internal val selectBestListeners: MutableList<Query<*>> = copyOnWriteList()

  internal val deleteListeners: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Cursor columns are read by position 0 to 6, so the mapper's parameter order must match the
   * table's column order. Columns 5 and 6 are decoded only when non-null, so a NULL column reaches
   * the mapper as null.
   */
  public fun <T : Any> createSelectAllByOwnerIdQuery(
      organizationId: String,
      ownerId: String,
      mapper: (
          mobile_configuration_id: String,
          organization_id: String,
          owner_id: String,
          name: String,
          priority: Long,
          main_modules: List<DbFeatureModule>?,
          explore_module: DbExploreModule?
      ) -> T
  ): Query<T> = SelectAllByOwnerIdQuery(organizationId, ownerId) { cursor ->
    mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getLong(4)!!,
        cursor.getString(5)?.let { database.dbMobileConfigurationAdapter.main_modulesAdapter.decode(it) },
        cursor.getString(6)?.let { database.dbMobileConfigurationAdapter.explore_moduleAdapter.decode(it) }
    )
  }

  /**
   * Same column mapping as the select-all factory. Only the query class differs, and with it the
   * LIMIT 1.
   */
  public fun <T : Any> createSelectBestByOwnerIdQuery(
      organizationId: String,
      ownerId: String,
      mapper: (
          mobile_configuration_id: String,
          organization_id: String,
          owner_id: String,
          name: String,
          priority: Long,
          main_modules: List<DbFeatureModule>?,
          explore_module: DbExploreModule?
      ) -> T
  ): Query<T> = SelectBestByOwnerIdQuery(organizationId, ownerId) { cursor ->
    mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getLong(4)!!,
        cursor.getString(5)?.let { database.dbMobileConfigurationAdapter.main_modulesAdapter.decode(it) },
        cursor.getString(6)?.let { database.dbMobileConfigurationAdapter.explore_moduleAdapter.decode(it) }
    )
  }

  override fun insert(dbMobileConfiguration: DbMobileConfiguration) {
    // No column list is named, so the seven bound values fill the table's columns in declaration
    // order. If the new row conflicts on a unique key of the table, SQLite removes the old row and
    // writes this one.
    driver.execute(-531847804, """
        |INSERT OR REPLACE INTO dbMobileConfiguration
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          this.bindString(1, dbMobileConfiguration.mobile_configuration_id)
          this.bindString(2, dbMobileConfiguration.organization_id)
          this.bindString(3, dbMobileConfiguration.owner_id)
          this.bindString(4, dbMobileConfiguration.name)
          this.bindLong(5, dbMobileConfiguration.priority)
          // A null module list binds SQL NULL, and the read path turns NULL back into null. A
          // round trip therefore keeps absent modules absent.
          this.bindString(6, dbMobileConfiguration.main_modules?.let { database.dbMobileConfigurationAdapter.main_modulesAdapter.encode(it) })
          this.bindString(7, dbMobileConfiguration.explore_module?.let { database.dbMobileConfigurationAdapter.explore_moduleAdapter.encode(it) })
        }
    // Notifies after the write, so listening queries re-run and see the new row.
    notifyQueries(-531847804) { database.mobileConfigurationQueries.selectAllListeners + database.mobileConfigurationQueries.selectBestListeners }
  }

  // Deletes every configuration stored for the given owner.
  override fun deleteByOwnerId(organizationId: String, ownerId: String) {
    // Both ids must match, so rows with the same owner id under another organization are kept.
    driver.execute(1504996117, """
        |DELETE
        |FROM dbMobileConfiguration
        |WHERE organization_id = ?
        |    AND owner_id = ?
        """.trimMargin(), 2) {
          this.bindString(1, organizationId)
          this.bindString(2, ownerId)
        }
    notifyQueries(1504996117) { database.mobileConfigurationQueries.selectAllListeners + database.mobileConfigurationQueries.selectBestListeners }
  }

  /**
   * Deletes every row of every organization and owner, then notifies the same listener lists as
   * the other writes.
   */
  override fun clear() {
    driver.execute(1559960034, """
    |DELETE
    |FROM dbMobileConfiguration
    """.trimMargin(), 0)
    notifyQueries(1559960034) { database.mobileConfigurationQueries.selectAllListeners + database.mobileConfigurationQueries.selectBestListeners }
  }

  /**
   * Returns at most one configuration, the first in the select-all order.
   */
  override fun selectBestByOwnerId(organizationId: String, ownerId: String): Query<DbMobileConfiguration> =
      createSelectBestByOwnerIdQuery(organizationId, ownerId, SelectBestRowMapper)

  override fun selectAllByOwnerId(organizationId: String, ownerId: String): Query<DbMobileConfiguration> =
      createSelectAllByOwnerIdQuery(organizationId, ownerId, SelectAllRowMapper)

  private inner class SelectAllByOwnerIdQuery<out T : Any>(
    @JvmField
    public val organizationId: String,
    @JvmField
    public val ownerId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectAllListeners, mapper) {
    // Highest priority comes first, and equal priorities are ordered by id. Example: rows (a, 5),
    // (b, 5), (c, 3) come back as a, b, c.
    override fun execute(): SqlCursor = driver.executeQuery(-667703066, """
    |SELECT *
    |FROM dbMobileConfiguration
    |WHERE organization_id = ?
    |    AND owner_id = ?
    |ORDER BY priority DESC, mobile_configuration_id ASC
    """.trimMargin(), 2) {
      this.bindString(1, organizationId)
      this.bindString(2, ownerId)
    }

    override fun toString(): String = "MobileConfiguration.sq:selectAllByOwnerId"
  }

  private inner class SelectBestByOwnerIdQuery<out T : Any>(
    @JvmField
    public val organizationId: String,
    @JvmField
    public val ownerId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectBestListeners, mapper) {
    /**
     * With the same order plus LIMIT 1, the rows (a, 5), (b, 5), (c, 3) yield only a. When no row
     * matches, the cursor is empty.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1415884637, """
    |SELECT *
    |FROM dbMobileConfiguration
    |WHERE organization_id = ?
    |    AND owner_id = ?
    |ORDER BY priority DESC, mobile_configuration_id ASC
    |LIMIT 1
    """.trimMargin(), 2) {
      this.bindString(1, organizationId)
      this.bindString(2, ownerId)
    }

    override fun toString(): String = "MobileConfiguration.sq:selectBestByOwnerId"
  }
}
