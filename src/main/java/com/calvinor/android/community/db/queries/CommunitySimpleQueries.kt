/*
 * Writes and checks rows of the dbCommunity table through a SqlDriver, as the
 * CommunityCreationStore. createCommunity and updateCommunity each run one SQL statement. List and
 * localized-string arguments are encoded to text through the adapters in
 * database.dbCommunityAdapter. Each write then calls notifyQueries with a fixed sum of query lists
 * from other query classes, so observers of community data re-run. observeExists returns a live
 * Query that asks whether an id is present. That query registers in this class's queries list, and
 * a list of the same name is among those both writes notify.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.CommunityCreationStore
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.PostType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CommunitySimpleQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver),
    CommunityCreationStore {

    /**
     * Live queries made by this class (ExistsQuery) register their listeners here. Being
     * copy-on-write, the list can be iterated by a notification while a listener is added or
     * removed.
     */
    val queries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Both ids are required. Every nullable argument is stored as SQL NULL when null, and the
     * title is always encoded.
     */
    override fun createCommunity(
        communitySimple_id: String,
        communitySimple_instance_id: String,
        postStatus: List<DbPostStatus>?,
        postTypes: List<PostType>?,
        thumbnailUrl: String?,
        communitySimple_title: DbLocalizedString,
        url: DbLocalizedString?,
        isFollowing: Boolean?,
    ) {
        // INSERT OR REPLACE names only eight of the table's columns. If a row conflicts on a
        // unique key, SQLite deletes it and inserts a new one, so columns outside this list take
        // their defaults instead of keeping their old values. Examples are the description and the
        // can_* flags that CommunityWritablePositionQueries reads at indexes 1 to 6.
        driver.execute(-436119251, """
            |INSERT OR REPLACE INTO dbCommunity (
            |    community_id,
            |    community_instance_id,
            |    community_post_status,
            |    community_post_types,
            |    community_thumbnail_url,
            |    community_title,
            |    community_url,
            |    community_is_following
            |) VALUES (
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?
            |)
        """.trimMargin(), 8) {
      bindString(1, communitySimple_id)
      bindString(2, communitySimple_instance_id)
      // ?.let keeps null as null, so a missing list is bound as NULL and never reaches the
      // adapter; an empty list is still encoded.
      bindString(3, postStatus?.let { database.dbCommunityAdapter.community_post_statusAdapter.encode(it) })
      bindString(4, postTypes?.let { database.dbCommunityAdapter.community_post_typesAdapter.encode(it) })
      bindString(5, thumbnailUrl)
      // Not nullable, so this column always holds encoded text; the reading side relies on that
      // with !! at column 12.
      bindString(6, database.dbCommunityAdapter.community_titleAdapter.encode(communitySimple_title))
      bindString(7, url?.let { database.dbCommunityAdapter.community_urlAdapter.encode(it) })
      // Booleans are stored as 0/1.
      bindLong(8, isFollowing?.let { if (it) 1L else 0L })
    }
    // Queries that read dbCommunity and must be refreshed.
    notifyQueries(-436119251) {
       // updateCommunity notifies the same sum. A query that reads dbCommunity but is left out of
       // this sum would not re-run after an insert.
       database.communityAllPositionQueries.communityAllOrderByPosition +
          database.communityFollowedPositionQueries.getCommunityFollowedOrderByPosition +
          database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.communityQueries.followStateQueries +
          database.communityQueries.requestAccessStateQueries +
          database.communityQueries.selectById +
          database.communitySimpleQueries.queries +
          database.communityWritablePositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries
    }
  }

  /**
   * Each call builds a new query object bound to the given id, and ExistsMapper turns its 0/1
   * result into a Boolean.
   */
  override fun observeExists(communitySimple_id: String): Query<Boolean> =
      ExistsQuery(communitySimple_id) { ExistsMapper.map(it) }

  /**
   * Parameters come in bind order, with the id last to match the WHERE clause. Unlike
   * createCommunity, only these seven columns change and the rest of the row keeps its values. If
   * no row has this id nothing is written, yet notifyQueries still runs.
   */
  override fun updateCommunity(
    communitySimple_instance_id: String,
    postStatus: List<DbPostStatus>?,
    postTypes: List<PostType>?,
    thumbnailUrl: String?,
    communitySimple_title: DbLocalizedString,
    url: DbLocalizedString?,
    isFollowing: Boolean?,
    communitySimple_id: String,
  ) {
    driver.execute(-1845479276, """
        |UPDATE dbCommunity
        |SET community_instance_id = ?,
        |    community_post_status = ?,
        |    community_post_types = ?,
        |    community_thumbnail_url = ?,
        |    community_title = ?,
        |    community_url = ?,
        |    community_is_following = ?
        |WHERE dbCommunity.community_id = ?
    """.trimMargin(), 8) {
      // Uses the same adapters as createCommunity, so both writes store values in the one text
      // form that mapWritablePositions decodes.
      bindString(1, communitySimple_instance_id)
      bindString(2, postStatus?.let { database.dbCommunityAdapter.community_post_statusAdapter.encode(it) })
      bindString(3, postTypes?.let { database.dbCommunityAdapter.community_post_typesAdapter.encode(it) })
      bindString(4, thumbnailUrl)
      bindString(5, database.dbCommunityAdapter.community_titleAdapter.encode(communitySimple_title))
      bindString(6, url?.let { database.dbCommunityAdapter.community_urlAdapter.encode(it) })
      bindLong(7, isFollowing?.let { if (it) 1L else 0L })
      // Bound last because the WHERE placeholder is the eighth ? in the statement.
      bindString(8, communitySimple_id)
    }
    notifyQueries(-1845479276) {
       database.communityAllPositionQueries.communityAllOrderByPosition +
          database.communityFollowedPositionQueries.getCommunityFollowedOrderByPosition +
          database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.communityQueries.followStateQueries +
          database.communityQueries.requestAccessStateQueries +
          database.communityQueries.selectById +
          database.communitySimpleQueries.queries +
          database.communityWritablePositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries
    }
  }

  /**
   * Passes this class's queries list to Query, so this query re-runs whenever a notifyQueries set
   * includes that list. The id is fixed when the object is built.
   */
  private inner class ExistsQuery<out T : Any>(
    @JvmField
    val communitySimple_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(queries, mapper) {
    /**
     * Runs afresh on every execute. SELECT EXISTS yields one row with one integer column: 1 if any
     * dbCommunity row has the id, 0 otherwise.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1865598412, """
        |SELECT EXISTS(
        |    SELECT dbCommunity.community_id
        |    FROM dbCommunity
        |    WHERE dbCommunity.community_id = ?
        |)
    """.trimMargin(), 1) {
      bindString(1, communitySimple_id)
    }

    override fun toString(): String = "CommunitySimpleView.sq:exist"
  }

  private object ExistsMapper {
      fun map(cursor: SqlCursor): Boolean {
          // EXISTS never yields NULL, so the !! holds. An id that is present reads as 1 and maps
          // to true; an absent id reads as 0 and maps to false.
          val l = cursor.getLong(0)!!
          return l == 1L
      }
  }
}
