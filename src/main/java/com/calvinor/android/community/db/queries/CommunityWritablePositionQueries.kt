/*
 * Keeps an ordered list of communities by storing (community id, position) rows in
 * dbCommunityWritablePosition and reading them back joined with dbCommunity, as the
 * CommunityRecommendationStore. mapWritablePositions builds the live SELECT and decodes all twenty
 * dbCommunity columns by index. Text-encoded values go through adapters from
 * database.dbCommunityAdapter, and booleans are read as 0/1 integers. selectOrderByPosition plugs
 * in a mapper that builds DbCommunity. insert and refresh change the position table and then
 * notify the queries list. createCommunity and updateCommunity in CommunitySimpleQueries also
 * notify that list, so edits to community rows re-run the ordered query.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.CommunityRecommendationStore
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.DbCommunityWritablePosition
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.PostType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CommunityWritablePositionQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver),
    CommunityRecommendationStore {

    /**
     * Listeners for queries built by mapWritablePositions are held here. Any notifyQueries call
     * that includes this list re-runs them.
     */
    val queries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Columns are read by position from dbCommunity.*, so indexes 0 to 19 must follow the table's
     * column order; adding or reordering a column shifts every read after it. Columns 0, 7 and 12
     * (id, instance id, title) use !! and throw on NULL. A boolean column holding 1 maps to true,
     * NULL to null, and any other number, such as 0 or 2, to false. The inner JOIN drops position
     * rows that have no matching community, and communities without a position row are not listed.
     */
    fun <T : Any> mapWritablePositions(
        mapper: (
            community_id: String,
            community_can_contribute: Boolean?,
            community_can_pin: Boolean?,
            community_can_read_description: Boolean?,
            community_can_read_posts: Boolean?,
            community_description: DbLocalizedString?,
            community_drive_folder: DbDriveFolder?,
            community_instance_id: String,
            community_post_status: List<DbPostStatus>?,
            community_post_types: List<PostType>?,
            community_tags: List<DbTagLegacy>?,
            community_thumbnail_url: String?,
            community_title: DbLocalizedString,
            community_url: DbLocalizedString?,
            community_is_following: Boolean?,
            community_my_access_level: CommunityAccessLevel?,
            community_is_shadow: Boolean?,
            community_has_pending_request_access: Boolean?,
            community_is_following_: Boolean?,
            community_are_notifications_enabled: Boolean?,
        ) -> T,
    ): Query<T> =
            Query(
                    304427262,
                    queries,
                    driver,
                    "CommunityWritablePosition.sq",
                    "getCommunityWritableOrderByPosition",
                    """
                |SELECT
                |dbCommunity.*
                |FROM dbCommunityWritablePosition
                |JOIN dbCommunity ON dbCommunityWritablePosition.communityWritablePosition_community_id = dbCommunity.community_id
                |ORDER BY dbCommunityWritablePosition.communityWritablePosition_position ASC""".trimMargin()) { cursor ->
                // Boolean columns are stored as 0/1.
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
                        cursor.getLong(19)?.let { it == 1L },
                )
            }

    /**
     * CommunityWritablePositionMapper hands the twenty decoded values straight to the DbCommunity
     * constructor in column order.
     */
    override fun selectOrderByPosition(): Query<DbCommunity> =
            mapWritablePositions(CommunityWritablePositionMapper)

    /**
     * Removes all position rows but leaves dbCommunity untouched. After this,
     * selectOrderByPosition emits an empty list until new positions are saved.
     */
    override fun refresh() {
        // No WHERE clause, so every position row is removed. There is no bind block, and the 0
        // tells the driver the statement has no parameters.
        driver.execute(855278745, """
        |DELETE
        |FROM dbCommunityWritablePosition
        """.trimMargin(), 0)
        // Only appDirectoryEntryQueries is notified. This class's own queries list is not part of
        // the set, so observers of selectOrderByPosition are not re-run by this call.
        notifyQueries(855278745) { database.communityWritablePositionQueries.queries }
    }

    /**
     * VALUES (?, ?) fills the table's columns in declaration order, so the first column must be
     * the community id and the second the position. If the community id is the table's unique key,
     * inserting (c1, 0) and then (c1, 3) leaves a single row at position 3. Otherwise both rows
     * stay and c1 appears twice in the joined list.
     */
    override fun insert(dbCommunityWritablePosition: DbCommunityWritablePosition) {
        driver.execute(539552507, """
        |INSERT OR REPLACE INTO dbCommunityWritablePosition
        |VALUES (?, ?)
        """.trimMargin(), 2) {
            bindString(1, dbCommunityWritablePosition.communityWritablePosition_community_id)
            // The position is what the SELECT sorts on in ascending order, so lower numbers come
            // first; equal positions have no defined order between them.
            bindLong(2, dbCommunityWritablePosition.position)
        }
        // Re-runs the ordered query registered by mapWritablePositions, so observers see the new
        // position.
        notifyQueries(539552507) { database.communityWritablePositionQueries.queries }
    }

    /**
     * Stateless function object, so one instance serves every selectOrderByPosition call.
     */
    private object CommunityWritablePositionMapper :
            (String, Boolean?, Boolean?, Boolean?, Boolean?, DbLocalizedString?, DbDriveFolder?, String, List<DbPostStatus>?, List<PostType>?, List<DbTagLegacy>?, String?, DbLocalizedString, DbLocalizedString?, Boolean?, CommunityAccessLevel?, Boolean?, Boolean?, Boolean?, Boolean?) -> DbCommunity {

        /**
         * Each argument goes to the DbCommunity parameter in the same position, so any change to
         * the order of DbCommunity's constructor must be mirrored here and in the column reads
         * above.
         */
        override fun invoke(
            community_id: String,
            community_can_contribute: Boolean?,
            community_can_pin: Boolean?,
            community_can_read_description: Boolean?,
            community_can_read_posts: Boolean?,
            community_description: DbLocalizedString?,
            community_drive_folder: DbDriveFolder?,
            community_instance_id: String,
            community_post_status: List<DbPostStatus>?,
            community_post_types: List<PostType>?,
            community_tags: List<DbTagLegacy>?,
            community_thumbnail_url: String?,
            community_title: DbLocalizedString,
            community_url: DbLocalizedString?,
            community_is_following: Boolean?,
            community_my_access_level: CommunityAccessLevel?,
            community_is_shadow: Boolean?,
            community_has_pending_request_access: Boolean?,
            community_is_following_: Boolean?,
            community_are_notifications_enabled: Boolean?,
        ): DbCommunity =
                DbCommunity(
                        community_id,
                        community_can_contribute,
                        community_can_pin,
                        community_can_read_description,
                        community_can_read_posts,
                        community_description,
                        community_drive_folder,
                        community_instance_id,
                        community_post_status,
                        community_post_types,
                        community_tags,
                        community_thumbnail_url,
                        community_title,
                        community_url,
                        community_is_following,
                        community_my_access_level,
                        community_is_shadow,
                        community_has_pending_request_access,
                        community_is_following_,
                        community_are_notifications_enabled,
                )
    }
}
