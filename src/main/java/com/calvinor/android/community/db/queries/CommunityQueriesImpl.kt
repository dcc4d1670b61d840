/*
 * Stores and reads rows of the dbCommunity table through a SqlDriver, turning each row into a
 * DbCommunity or into the smaller FollowState and GetRequestAccessState values. Reads return Query
 * objects whose execute runs a SELECT bound to one community_id, and each Query subclass hands one
 * of three lists held here to its Query base. Writes (refresh, insert, updateFollow,
 * updateRequestAccess) first run their statement and then call notifyQueries with the same set of
 * query lists, taken from this and other holders on database. Nullable booleans are stored as 1/0
 * integers, and structured columns pass through the adapters on database.dbCommunityAdapter.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.CommunityListStore
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.FollowState
import com.calvinor.android.features.community.data.model.GetRequestAccessState
import com.calvinor.android.features.community.data.model.PostType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Builds on TransacterImpl, which supplies notifyQueries. database gives this class both the
 * column adapters and the query lists of other holders that every write notifies.
 */
internal class CommunityQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
    ) : TransacterImpl(driver), CommunityListStore {
    /**
     * Queries built by the SelectById class are passed this list. Every write here includes it in
     * notifyQueries, so listeners on a community row re-query after any change to the table.
     */
    internal val selectById: MutableList<Query<*>> = copyOnWriteList()

    /**
     * List handed to each FollowStateQuery; it is notified by the same writes as selectById.
     */
    internal val followStateQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * List handed to each RequestAccessStateQuery; it is notified by the same writes as
     * selectById.
     */
    internal val requestAccessStateQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Reads columns 0–2 in the order FollowStateQuery selects them. A NULL column gives null;
     * otherwise only 1 gives true, so 0 gives false, and so would 2.
     */
    fun <T : Any> followStateQuery(
        communityId: String,
        mapper: (Boolean?, Boolean?, Boolean?) -> T
    ): Query<T> = FollowStateQuery(communityId) { cursor ->
        mapper(
            cursor.getLong(0)?.let { it == 1L },
            cursor.getLong(1)?.let { it == 1L },
            cursor.getLong(2)?.let { it == 1L }
        )
    }

    /**
     * The lambda parameters are positional, so FollowState receives the columns in SELECT order:
     * can_follow, is_following, are_notifications_enabled.
     */
    override fun getFollowState(communityId: String): Query<FollowState> = followStateQuery(communityId) { canFollow,
        isFollowing, areNotificationsEnabled ->
        FollowState(
            canFollow,
            isFollowing,
            areNotificationsEnabled
        )
    }

    /**
     * Same conversion as followStateQuery, over the two columns RequestAccessStateQuery selects:
     * NULL gives null, 1 gives true, and any other value gives false.
     */
    fun <T : Any> requestAccessStateQuery(
        communityId: String,
        mapper: (Boolean?, Boolean?) -> T
    ): Query<T> = RequestAccessStateQuery(communityId) { cursor ->
        mapper(
            cursor.getLong(0)?.let { it == 1L },
            cursor.getLong(1)?.let { it == 1L }
        )
    }

    /**
     * Wraps the two flags in GetRequestAccessState, in the order the SELECT returns them.
     */
    override fun getRequestAccessState(communityId: String): Query<GetRequestAccessState> =
        requestAccessStateQuery(communityId) { canRequestAccess, isRequestAccessPending ->
        GetRequestAccessState(
            canRequestAccess,
            isRequestAccessPending
        )
    }

    // Deletes every stored community.
    override fun refresh() {
        // The DELETE has no WHERE clause and no placeholders, so the parameter count is 0.
        // trimMargin strips the indentation and leading | so the driver receives plain SQL.
        driver.execute(1138390786, """DELETE
        |FROM dbCommunity""".trimMargin(), 0)
        // Runs only after the delete has executed, so re-queried listeners see the emptied table.
        // This list of query groups is repeated in each write, so a new query that reads
        // dbCommunity needs adding to all four blocks.
        notifyQueries(1138390786) {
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
     * Reads all 20 columns of SELECT * by index, so the indexes depend on the table's column
     * order, the same order insert binds. Columns 0, 7 and 12 are forced non-null with !!, which
     * throws if they are NULL. Column 12 always goes through the title adapter. Other string
     * columns are decoded only when present, and column 11 is returned raw.
     */
    fun <T : Any> selectById(
        communityId: String,
        mapper: (
            String,
            Boolean?,
            Boolean?,
            Boolean?,
            Boolean?,
            DbLocalizedString?,
            DbDriveFolder?,
            String,
            List<DbPostStatus>?,
            List<PostType>?,
            List<DbTagLegacy>?,
            String?,
            DbLocalizedString,
            DbLocalizedString?,
            Boolean?,
            CommunityAccessLevel?,
            Boolean?,
            Boolean?,
            Boolean?,
            Boolean?
        ) -> T
    ): Query<T> = SelectById(communityId) { cursor ->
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
     * Passes the 20 decoded values to DbCommunity unchanged, in cursor order, so a column added to
     * the table must be added here, in the mapper signature and in insert.
     */
    override fun selectById(communityId: String): Query<DbCommunity> = selectById(communityId) {
        community_id, canContribute, canPin, canReadDescription, canReadPosts, _description, _driveFolder,
        community_instance_id, _postStatus, _postTypes, tagsLegacy, thumbnailUrl, community_title,
        _url_, canFollow, _privacy, isFollowing, areNotificationsEnabled,
        canRequestAccess, isRequestAccessPending ->
            DbCommunity(
                community_id,
                canContribute,
                canPin,
                canReadDescription,
                canReadPosts,
                _description,
                _driveFolder,
                community_instance_id,
                _postStatus,
                _postTypes,
                tagsLegacy,
                thumbnailUrl,
                community_title,
                _url_,
                canFollow,
                _privacy,
                isFollowing,
                areNotificationsEnabled,
                canRequestAccess,
                isRequestAccessPending
            )
        }

    /**
     * Holds the id bound to the single placeholder. An id with no row yields a cursor with no rows
     * rather than an error.
     */
    private inner class SelectById<out T : Any>(
        @JvmField
        val communityId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(selectById, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(1804839266, """SELECT *
        |FROM dbCommunity
        |WHERE dbCommunity.community_id = ?""".trimMargin(), 1) {
                // Placeholder indexes start at 1, so the community id is bound at index 1.
                bindString(1, communityId)
            }

        /**
         * Gives a readable label when the query is printed or logged.
         */
        override fun toString(): String = "Community.sq:selectById"
    }

    /**
     * Selects only the three follow columns, so the mapper in followStateQuery reads indexes 0–2.
     */
    private inner class FollowStateQuery<out T : Any>(
        @JvmField
        val communityId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(followStateQueries, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(1970843294, """SELECT dbCommunity.community_can_follow,
        |    dbCommunity.community_is_following,
        |    dbCommunity.community_are_notifications_enabled
        |FROM dbCommunity
        |WHERE dbCommunity.community_id = ?""".trimMargin(), 1) {
                bindString(1, communityId)
            }

        /**
         * Gives a readable label when the query is printed or logged.
         */
        override fun toString(): String = "Community.sq:getFollowState"
    }

    /**
     * Selects only the two request-access columns, so the mapper in requestAccessStateQuery reads
     * indexes 0 and 1.
     */
    private inner class RequestAccessStateQuery<out T : Any>(
        @JvmField
        val communityId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(requestAccessStateQueries, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(568279680, """SELECT dbCommunity.community_can_request_access, dbCommunity.community_is_request_access_pending
        |FROM dbCommunity
        |WHERE dbCommunity.community_id = ?""".trimMargin(), 1) {
                bindString(1, communityId)
            }

        override fun toString(): String = "Community.sq:getRequestAccessState"
    }

    /**
     * INSERT OR REPLACE replaces any existing row that breaks a uniqueness constraint instead of
     * failing. All 20 columns take their values from dbCommunity, so earlier stored values are not
     * merged in.
     */
    override fun insert(dbCommunity: DbCommunity) {
        driver.execute(
            607759012,
            """INSERT OR REPLACE INTO dbCommunity
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(),
            20
        ) {
            // With no column list in the INSERT, parameters 1–20 fill the table's columns in
            // order. These must line up with indexes 0–19 read back in selectById.
            bindString(1, dbCommunity.communityId)
            // A null Boolean binds SQL NULL, true binds 1 and false binds 0, matching the == 1L
            // check used when reading.
            bindLong(2, dbCommunity.canContribute?.run { if (this) 1L else 0L })
            bindLong(3, dbCommunity.canPin?.run { if (this) 1L else 0L })
            bindLong(4, dbCommunity.canReadDescription?.run { if (this) 1L else 0L })
            bindLong(5, dbCommunity.canReadPosts?.run { if (this) 1L else 0L })
            // Adapter-backed fields are encoded to strings only when non-null; a null field stores
            // NULL.
            bindString(6, dbCommunity.description?.      let { database.dbCommunityAdapter.community_descriptionAdapter.encode(it) })
            bindString(7, dbCommunity.driveFolder?.      let { database.dbCommunityAdapter.community_drive_folderAdapter.encode(it) })
            bindString(8, dbCommunity.instanceId)
            bindString(9, dbCommunity.postStatus?.       let { database.dbCommunityAdapter.community_post_statusAdapter.encode(it) })
            bindString(10, dbCommunity.postTypes?.       let { database.dbCommunityAdapter.community_post_typesAdapter.encode(it) })
            bindString(11, dbCommunity.tagsLegacy?.      let { database.dbCommunityAdapter.community_tags_legacyAdapter.encode(it) })
            bindString(12, dbCommunity.thumbnailUrl)
            // title is non-null, so it is always encoded. This matches the unconditional decode of
            // column 12.
            bindString(13, dbCommunity.title.            let { database.dbCommunityAdapter.community_titleAdapter.encode(it) })
            bindString(14, dbCommunity.url?.             let { database.dbCommunityAdapter.community_urlAdapter.encode(it) })
            bindLong(15, dbCommunity.canFollow?.         run { if (this) 1L else 0L })
            bindString(16, dbCommunity.privacy?.         let { database.dbCommunityAdapter.community_privacyAdapter.encode(it) })
            bindLong(17, dbCommunity.isFollowing?.       run { if (this) 1L else 0L })
            bindLong(18, dbCommunity.areNotificationsEnabled?.run { if (this) 1L else 0L })
            bindLong(19, dbCommunity.canRequestAccess?.  run { if (this) 1L else 0L })
            bindLong(20, dbCommunity.isRequestAccessPending?.run { if (this) 1L else 0L })
        }
        // Notifies after the row is written, so listeners on any listed group re-query and see the
        // new or replaced row.
        notifyQueries(607759012) {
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
     * Changes only the three follow columns of one row. If no row has communityId, the UPDATE
     * changes nothing without raising an error, but notifyQueries still runs.
     */
    override fun updateFollow(
        canFollow: Boolean?,
        isFollowing: Boolean?,
        areNotificationsEnabled: Boolean?,
        communityId: String
    ) {
        driver.execute(
            -801826333,
            """
            |UPDATE dbCommunity
            |SET community_can_follow = ?,
            |    community_is_following = ?,
            |    community_are_notifications_enabled = ?
            |WHERE dbCommunity.community_id = ?
            """.trimMargin(),
            4
        ) {
            // Passing null writes NULL, clearing the stored flag rather than keeping its old
            // value.
            bindLong(1, canFollow?.run { if (this) 1L else 0L })
            bindLong(2, isFollowing?.run { if (this) 1L else 0L })
            bindLong(3, areNotificationsEnabled?.run { if (this) 1L else 0L })
            bindString(4, communityId)
        }
        // Notifies the full set of groups, not only followStateQueries, because lists and position
        // queries may also read these columns.
        notifyQueries(-801826333) {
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
     * Changes only the two request-access columns. A missing communityId updates no row but still
     * triggers notification.
     */
    override fun updateRequestAccess(
        canRequestAccess: Boolean?,
        isRequestAccessPending: Boolean?,
        communityId: String
    ) {
        driver.execute(
            -1726640229,
            """UPDATE dbCommunity
            |SET community_can_request_access = ?,
            |    community_is_request_access_pending = ?
            |WHERE dbCommunity.community_id = ?""".trimMargin(),
            3
        ) {
            // null clears the stored flag to NULL; true and false become 1 and 0.
            bindLong(1, canRequestAccess?.run { if (this) 1L else 0L })
            bindLong(2, isRequestAccessPending?.run { if (this) 1L else 0L })
            bindString(3, communityId)
        }
        // Notifies the same groups as the other writes, so selectById and
        // requestAccessStateQueries listeners see the new flags.
        notifyQueries(-1726640229) {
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
}
