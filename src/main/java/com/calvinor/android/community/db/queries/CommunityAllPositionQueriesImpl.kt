/*
 * Keeps the display order of the "all communities" list in a position table of community id and
 * position pairs, and reads it back as full community rows. selectOrderByPosition joins the
 * position table with dbCommunity and sorts ascending by position, so a community shows up only
 * when both a position row and a community row exist for its id. insert and refresh change only
 * the position table, then notify the listener list so every live Query built here re-runs.
 * Rebuilding the order means calling refresh and then insert for each entry; wrapping these in a
 * transaction from TransacterImpl makes sqldelight hold the notifications until commit.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.CommunityAllPositionQueries
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.DbCommunityAllPosition
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.PostType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The driver runs the SQL, while database supplies the column adapters and the listener list used
 * by notifyQueries.
 */
internal class CommunityAllPositionQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : CommunityAllPositionQueries, TransacterImpl(driver) {
    // Live queries notified when the position table changes
    internal val communityAllOrderByPosition: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Reads the 20 columns of dbCommunity.* by index, so the indices must follow the table's
     * column order. Integer columns become Boolean only by equality with 1: a stored 1 gives true,
     * 0 or any other number gives false, and null stays null. Text columns are decoded by the
     * matching adapter on dbCommunityAdapter. Columns 0, 7 and 12 are asserted non-null, so a null
     * there throws while the row is being mapped.
     */
    public override fun <T : Any> selectOrderByPosition(mapper: (
        community_id: String,
        can_contribute: Boolean?,
        can_pin: Boolean?,
        can_read_description: Boolean?,
        can_read_posts: Boolean?,
        description: DbLocalizedString?,
        drive_folder: DbDriveFolder?,
        community_instance_id: String,
        post_statuses: List<DbPostStatus>?,
        post_types: List<PostType>?,
        tags_legacy: List<DbTagLegacy>?,
        thumbnail_url: String?,
        community_title: DbLocalizedString,
        subtitle: DbLocalizedString?,
        is_following: Boolean?,
        access_level: CommunityAccessLevel?,
        can_follow: Boolean?,
        can_request_access: Boolean?,
        is_request_access_pending: Boolean?,
        notifications_enabled: Boolean?,
    ) -> T): Query<T> = Query(-127076796, communityAllOrderByPosition,
        driver, "CommunityAllPosition.sq", "communityAllOrderByPosition", """
  |SELECT
  |dbCommunity.*
  |FROM dbCommunityAllPosition
  |JOIN dbCommunity ON dbCommunityAllPosition.communityAllPosition_community_id = dbCommunity.community_id
  |ORDER BY dbCommunityAllPosition.communityAllPosition_position ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3)?.let { it == 1L },
      cursor.getLong(4)?.let { it == 1L },
      cursor.getString(5)?.let { database.dbCommunityAdapter.community_descriptionAdapter.decode(it) },
      cursor.getString(6)?.let { database.dbCommunityAdapter.community_drive_folderAdapter.decode(it) },
      cursor.getString(7)!!,
      cursor.getString(8)?.let { database.dbCommunityAdapter.community_post_statusAdapter.decode(it) },
      cursor.getString(9)?.let { database.dbCommunityAdapter.community_post_typesAdapter.decode(it) },
      cursor.getString(10)?.let { database.dbCommunityAdapter.community_tags_legacyAdapter.decode(it) },
      cursor.getString(11),
      database.dbCommunityAdapter.community_titleAdapter.decode(cursor.getString(12)!!),
      cursor.getString(13)?.let { database.dbCommunityAdapter.community_urlAdapter.decode(it) },
      cursor.getLong(14)?.let { it == 1L },
      cursor.getString(15)?.let { database.dbCommunityAdapter.community_privacyAdapter.decode(it) },
      cursor.getLong(16)?.let { it == 1L },
      cursor.getLong(17)?.let { it == 1L },
      cursor.getLong(18)?.let { it == 1L },
      cursor.getLong(19)?.let { it == 1L }
    )
  }

  /**
   * Maps each joined row straight into DbCommunity in position order; the query re-runs whenever
   * insert or refresh notifies the listener list.
   */
  public override fun selectOrderByPosition(): Query<DbCommunity> = selectOrderByPosition { community_id,
      can_contribute, can_pin, can_read_description, can_read_posts, description, drive_folder,
      community_instance_id, post_statuses, post_types, tags_legacy, thumbnail_url, community_title,
      subtitle, is_following, access_level, can_follow, can_request_access, is_request_access_pending,
      notifications_enabled ->
    DbCommunity(
      community_id,
      can_contribute,
      can_pin,
      can_read_description,
      can_read_posts,
      description,
      drive_folder,
      community_instance_id,
      post_statuses,
      post_types,
      tags_legacy,
      thumbnail_url,
      community_title,
      subtitle,
      is_following,
      access_level,
      can_follow,
      can_request_access,
      is_request_access_pending,
      notifications_enabled
    )
  }

  /**
   * INSERT OR REPLACE overwrites any row that conflicts on the table's key instead of failing. For
   * example, positions c=2, a=0 and b=1 make the select return a, b, c.
   */
  public override fun insert(dbCommunityAllPosition: DbCommunityAllPosition) {
    // The numeric identifier lets the driver cache this prepared statement, and notifyQueries
    // below reuses it.
    driver.execute(1319884646, """
        |INSERT OR REPLACE INTO dbCommunityAllPosition
        |VALUES (?, ?)
        """.trimMargin(), parameters = 2) {
          // Bind indices start at 1 and must follow the VALUES order, which is the table's column
          // order: community id first.
          bindString(1, dbCommunityAllPosition.communityAllPosition_community_id)
          // Sorting is numeric on this value, and ties are returned in no guaranteed order.
          bindLong(2, dbCommunityAllPosition.position)
        }
    // This runs after the write, so the re-run queries see the new row.
    notifyQueries(1319884646) {
      // The list is read through database, so the listeners notified are those registered on the
      // instance that database exposes.
      database.communityAllPositionQueries.communityAllOrderByPosition
    }
  }

  /**
   * Clears every position row but leaves dbCommunity untouched, so the select returns an empty
   * list until insert adds positions again.
   */
  public override fun refresh() {
    // There are no parameters, so parameters is 0 and no binder block is passed.
    driver.execute(127262020, """
        |DELETE
        |FROM dbCommunityAllPosition
        """.trimMargin(), parameters = 0)
    // Listeners are notified even when the table was already empty.
    notifyQueries(127262020) {
      database.communityAllPositionQueries.communityAllOrderByPosition
    }
  }
}
