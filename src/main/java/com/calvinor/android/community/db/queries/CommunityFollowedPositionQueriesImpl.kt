/*
 * Stores the order of the followed-communities list as community id and position rows, and returns
 * full dbCommunity rows in that order through an inner join sorted ascending by position. A
 * followed position without a matching community row produces nothing, and neither does a
 * community without a position row. The two write methods change only dbCommunityFollowedPosition
 * and then tell the listener list to re-run live queries. The code mirrors the "all" position
 * queries, but its table, listener list and statement identifiers are separate, so writes here
 * never refresh the other list.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.CommunityFollowedPositionQueries
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.DbCommunityFollowedPosition
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.PostType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Uses TransacterImpl for transactions and notifyQueries; inside a transaction, listener
 * notification waits until commit.
 */
internal class CommunityFollowedPositionQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : CommunityFollowedPositionQueries, TransacterImpl(driver) {
    // Live queries notified when the position table changes
    internal val getCommunityFollowedOrderByPosition: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Column indices follow the column order of dbCommunity.*, so adding or reordering community
     * columns changes every index after that point. Flag columns map 1 to true, any other non-null
     * integer to false, and null to null; for example, a stored 0 in column 14 yields is_following
     * = false. Nullable text passes through its adapter only when present, while the title at
     * column 12 is always decoded and throws if it is null.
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
    ) -> T): Query<T> = Query(1024359454, getCommunityFollowedOrderByPosition,
        driver, "CommunityFollowedPosition.sq", "getCommunityFollowedOrderByPosition", """
  |SELECT
  |dbCommunity.*
  |FROM dbCommunityFollowedPosition
  |JOIN dbCommunity ON dbCommunityFollowedPosition.communityFollowedPosition_community_id = dbCommunity.community_id
  |ORDER BY dbCommunityFollowedPosition.communityFollowedPosition_position ASC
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
   * Passes each mapped column unchanged into the DbCommunity constructor, keeping the SQL's
   * position order.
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
   * OR REPLACE makes a write that conflicts on the table's key replace the existing row, so
   * repeated inserts for one entry leave a single row.
   */
  public override fun insert(dbCommunityFollowedPosition: DbCommunityFollowedPosition) {
    // The identifier keys the driver's statement cache and ties this write to its notification.
    driver.execute(-313599861, """
        |INSERT OR REPLACE INTO dbCommunityFollowedPosition
        |VALUES (?, ?)
        """.trimMargin(), parameters = 2) {
          // Index 1 is the first VALUES slot, which holds the community id joined against
          // dbCommunity.community_id.
          bindString(1, dbCommunityFollowedPosition.communityFollowedPosition_community_id)
          // The position is bound as a Long and sets the ascending sort order.
          bindLong(2, dbCommunityFollowedPosition.position)
        }
    // Runs after execute returns, so listeners re-query against the updated table.
    notifyQueries(-313599861) {
      // The lambda is evaluated when notifying, and it fetches the list through database rather
      // than through this instance's own field.
      database.communityFollowedPositionQueries.getCommunityFollowedOrderByPosition
    }
  }

  /**
   * Deletes all followed positions; the followed list reads as empty until insert fills it
   * again. Community rows themselves are kept.
   */
  public override fun refresh() {
    // Has no WHERE clause, so every row in the followed position table is removed in a single
    // statement.
    driver.execute(-1740251607, """
        |DELETE
        |FROM dbCommunityFollowedPosition
        """.trimMargin(), parameters = 0)
    // This notification uses the delete statement's own identifier, separate from the insert's.
    notifyQueries(-1740251607) {
      // Only the followed-order listeners are notified, so live queries on the "all" list do not
      // re-run.
      database.communityFollowedPositionQueries.getCommunityFollowedOrderByPosition
    }
  }
}
