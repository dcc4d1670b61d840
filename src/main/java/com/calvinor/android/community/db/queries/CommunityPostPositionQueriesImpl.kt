/*
 * Keeps a per-community ordering of posts in dbCommunityPostPosition and reads each community's
 * posts back in that order, joined with their share, community, instance and author rows.
 * CommunityPostQuery runs the SELECT for one community id. getCommunityPostQuery turns each cursor
 * row into 66 typed values through the column adapters held by database. selectByCommunityId feeds
 * those values into CommunityPostWithDetails. The methods insert, deleteByCommunityId and refresh
 * change the table and then call notifyQueries with the same queries list that CommunityPostQuery
 * hands to Query, so live results re-execute after every write.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.CommunityPostPositionQueries
import com.calvinor.android.features.community.data.model.CommunityPostWithDetails
import com.calvinor.android.features.community.data.model.DbCommunityPostPosition
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbLink
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.PostType
import com.calvinor.android.features.community.data.model.VoteDirection
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The database reference supplies the post, share and community column adapters and the queries
 * list used for notifications. The driver runs every statement. TransacterImpl supplies
 * notifyQueries and transaction support.
 */
internal class CommunityPostPositionQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), CommunityPostPositionQueries {

    /**
     * Registry of live queries; insert, deleteByCommunityId and refresh notify this list so observers
     * re-run. The copy-on-write list lets listeners be added or removed while a notification walks
     * it.
     */
    val queries: MutableList<Query<*>> = copyOnWriteList()

    // Reads one joined row (post, share, community, instance, author) column by column.
    fun <T : Any> getCommunityPostQuery(communityId: String, mapper: (
        postId: String,
        canDelete: Boolean?,
        canEdit: Boolean?,
        commentsCount: Long?,
        content: DbLocalizedString?,
        endDate: DbInstant?,
        startDate: DbInstant?,
        excerpt: DbLocalizedString?,
        files: List<DbLocalizedDocument>?,
        images: List<DbLocalizedDocument>?,
        attachmentsCount: Long,
        hasScoreVotingSystem: Boolean?,
        instanceName: DbLocalizedString?,
        isLiked: Boolean?,
        isQuestionAnswered: Boolean?,
        likesCount: Long?,
        links: List<DbLink>?,
        postScore: Long?,
        statusid: String?,
        postStatusesFilterType: DbPostStatus?,
        tagsIds: List<String>?,
        title: DbLocalizedString?,
        type: PostType?,
        postDescription: DbLocalizedString?,
        postVoteDirection: VoteDirection?,
        version: Long?,
        tagLegacy: List<DbTagLegacy>?,
        sharePinned: Long?,
        tags: List<DbTag>?,
        postTags: List<String>?,
        mentions: List<DbMentionDetails>?,
        postShareId: String?,
        postShareCommunityId: String?,
        postShareAuthorId: String?,
        shareDate: DbInstant?,
        postIsOfficial: Boolean?,
        postIsVisible: Boolean?,
        postShareMessage: String?,
        communityCanRequestAccess: Boolean?,
        communityCanPin: Boolean?,
        communityCanFollow: Boolean?,
        communityCanContribute: Boolean?,
        communityDescription: DbLocalizedString?,
        communityDriveFolder: DbDriveFolder?,
        communityId: String?,
        communityPostStatuses: List<DbPostStatus>?,
        communityPostsTypes: List<PostType>?,
        communityTagLegacy: List<DbTagLegacy>?,
        communityThumbnailUrl: String?,
        communityTitle: DbLocalizedString?,
        communityExcerpt: DbLocalizedString?,
        communityIsFollowing: Boolean?,
        communityPrivacy: CommunityAccessLevel?,
        communityIsRequestAccessPending: Boolean?,
        communityCanReadPosts: Boolean?,
        communityCanReadDescription: Boolean?,
        communityAreNotificationsEnabled: Boolean?,
        instanceId: String?,
        instance_name: String?,
        userSimpleId: String?,
        userSimpleEmail: String?,
        userSimpleFirstName: String?,
        userSimpleLastName: String?,
        userSimpleFullName: String?,
        userSimplePictureUrl: String?,
        userSimpleAvatarUrl: String?
    ) -> T): Query<T> = CommunityPostQuery(communityId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getLong(1)?.let { it == 1L },
            cursor.getLong(2)?.let { it == 1L },
            cursor.getLong(3),
            cursor.getString(4)?.let { database.dbPostAdapter.post_contentAdapter.decode(it) },
            cursor.getLong(5)?.let { database.dbPostAdapter.post_event_end_dateAdapter.decode(it) },
            cursor.getLong(6)?.let { database.dbPostAdapter.post_event_start_dateAdapter.decode(it) },
            cursor.getString(7)?.let { database.dbPostAdapter.post_excerptAdapter.decode(it) },
            cursor.getString(8)?.let { database.dbPostAdapter.post_filesAdapter.decode(it) },
            cursor.getString(9)?.let { database.dbPostAdapter.post_imagesAdapter.decode(it) },
            cursor.getLong(10)!!,
            cursor.getLong(11)?.let { it == 1L },
            cursor.getString(12)?.let { database.dbPostAdapter.post_instance_nameAdapter.decode(it) },
            cursor.getLong(13)?.let { it == 1L },
            cursor.getLong(14)?.let { it == 1L },
            cursor.getLong(15),
            cursor.getString(16)?.let { database.dbPostAdapter.post_linksAdapter.decode(it) },
            cursor.getLong(17),
            cursor.getString(18),
            cursor.getString(19)?.let { database.dbPostAdapter.post_statusAdapter.decode(it) },
            cursor.getString(20)?.let { database.dbPostAdapter.post_tag_legacy_idsAdapter.decode(it) },
            cursor.getString(21)?.let { database.dbPostAdapter.post_titleAdapter.decode(it) },
            cursor.getString(22)?.let { database.dbPostAdapter.post_typeAdapter.decode(it) },
            cursor.getString(23)?.let { database.dbPostAdapter.post_urlAdapter.decode(it) },
            cursor.getString(24)?.let { database.dbPostAdapter.post_user_voteAdapter.decode(it) },
            cursor.getLong(25),
            cursor.getString(26)?.let { database.dbPostAdapter.post_tag_legacy_detailsAdapter.decode(it) },
            cursor.getLong(27),
            cursor.getString(28)?.let { database.dbPostAdapter.post_tagsAdapter.decode(it) },
            cursor.getString(29)?.let { database.dbPostAdapter.post_mentionsAdapter.decode(it) },
            cursor.getString(30)?.let { database.dbPostAdapter.post_mentions_detailsAdapter.decode(it) },
            cursor.getString(31),
            cursor.getString(32),
            cursor.getString(33),
            cursor.getLong(34)?.let { database.dbPostShareAdapter.postShare_posted_atAdapter.decode(it) },
            cursor.getLong(35)?.let { it == 1L },
            cursor.getLong(36)?.let { it == 1L },
            cursor.getString(37),
            cursor.getLong(38)?.let { it == 1L },
            cursor.getLong(39)?.let { it == 1L },
            cursor.getLong(40)?.let { it == 1L },
            cursor.getLong(41)?.let { it == 1L },
            cursor.getString(42)?.let { database.dbCommunityAdapter.community_descriptionAdapter.decode(it) },
            cursor.getString(43)?.let { database.dbCommunityAdapter.community_drive_folderAdapter.decode(it) },
            cursor.getString(44),
            cursor.getString(45)?.let { database.dbCommunityAdapter.community_post_statusAdapter.decode(it) },
            cursor.getString(46)?.let { database.dbCommunityAdapter.community_post_typesAdapter.decode(it) },
            cursor.getString(47)?.let { database.dbCommunityAdapter.community_tags_legacyAdapter.decode(it) },
            cursor.getString(48),
            cursor.getString(49)?.let { database.dbCommunityAdapter.community_titleAdapter.decode(it) },
            cursor.getString(50)?.let { database.dbCommunityAdapter.community_urlAdapter.decode(it) },
            cursor.getLong(51)?.let { it == 1L },
            cursor.getString(52)?.let { database.dbCommunityAdapter.community_privacyAdapter.decode(it) },
            cursor.getLong(53)?.let { it == 1L },
            cursor.getLong(54)?.let { it == 1L },
            cursor.getLong(55)?.let { it == 1L },
            cursor.getLong(56)?.let { it == 1L },
            cursor.getString(57),
            cursor.getString(58),
            cursor.getString(59),
            cursor.getString(60),
            cursor.getString(61),
            cursor.getString(62),
            cursor.getString(63),
            cursor.getString(64),
            cursor.getString(65)
        )
    }

    /**
     * OR REPLACE means a new row that clashes with a unique or primary key of the table replaces
     * the old row instead of failing. Saving the same key again therefore updates its position.
     * Which columns form that key is set by the table definition.
     */
    override fun insert(dbCommunityPostPosition: DbCommunityPostPosition) {
        // The same identifier is passed to notifyQueries below. VALUES lists no column names, so
        // the three bindings must follow the table's own column order: post id, community id,
        // position.
        driver.execute(
            identifier = 2049688315,
            sql = """
            |INSERT OR REPLACE INTO dbCommunityPostPosition
            |VALUES (?, ?, ?)
            """.trimMargin(),
            parameters = 3
        ) {
            // Bind indexes start at 1, so index 1 fills the first column of the table, the post
            // id.
            bindString(1, dbCommunityPostPosition.communityPostPosition_post_id)
            // This community id is the value that selectByCommunityId and deleteByCommunityId
            // later match against.
            bindString(2, dbCommunityPostPosition.communityPostPosition_community_id)
            // The stored position is the sort key for selectByCommunityId, which orders ascending; equal
            // positions within one community leave their relative order up to SQLite.
            bindLong(3, dbCommunityPostPosition.position)
        }
        // Wakes every query registered in queries, including selectByCommunityId for any community, so
        // each live list re-reads after a save even when another community changed.
        notifyQueries(2049688315) { database.communityPostPositionQueries.queries }
    }

    /**
     * Each value passes straight through in order: p1 is the post id read from cursor column 0,
     * and p66 is userSimpleAvatarUrl from column 65. The mapper's parameter order, the
     * constructor's parameter order and the SELECT column order must all stay aligned. Boolean
     * fields arrive decoded from stored longs: 1 becomes true, any other number becomes false, and
     * SQL NULL stays null.
     */
    override fun selectByCommunityId(communityId: String): Query<CommunityPostWithDetails> =
        getCommunityPostQuery(communityId) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10,
                                             p11, p12, p13, p14, p15, p16, p17, p18, p19, p20,
                                             p21, p22, p23, p24, p25, p26, p27, p28, p29, p30,
                                             p31, p32, p33, p34, p35, p36, p37, p38, p39, p40,
                                             p41, p42, p43, p44, p45, p46, p47, p48, p49, p50,
                                             p51, p52, p53, p54, p55, p56, p57, p58, p59, p60,
                                             p61, p62, p63, p64, p65, p66 ->
            CommunityPostWithDetails(
                p1,
                p2,
                p3,
                p4,
                p5,
                p6,
                p7,
                p8,
                p9,
                p10,
                p11,
                p12,
                p13,
                p14,
                p15,
                p16,
                p17,
                p18,
                p19,
                p20,
                p21,
                p22,
                p23,
                p24,
                p25,
                p26,
                p27,
                p28,
                p29,
                p30,
                p31,
                p32,
                p33,
                p34,
                p35,
                p36,
                p37,
                p38,
                p39,
                p40,
                p41,
                p42,
                p43,
                p44,
                p45,
                p46,
                p47,
                p48,
                p49,
                p50,
                p51,
                p52,
                p53,
                p54,
                p55,
                p56,
                p57,
                p58,
                p59,
                p60,
                p61,
                p62,
                p63,
                p64,
                p65,
                p66
            )
        }

    /**
     * Removes the position rows of one community only; the post, share and community rows stay,
     * but selectByCommunityId for that community then returns no rows because it starts from
     * dbCommunityPostPosition.
     */
    override fun deleteByCommunityId(communityId: String) {
        // The WHERE clause limits the delete to one community's rows. Rows for the same post under
        // other communities are kept.
        driver.execute(
            identifier = 1222295301,
            sql = """
            |DELETE
            |FROM dbCommunityPostPosition
            |WHERE communityPostPosition_community_id = ?
            """.trimMargin(), parameters = 1
        ) {
            // If the id matches no rows, the delete changes nothing, but the notification below
            // still fires.
            bindString(1, communityId)
        }
        // The whole shared list is notified, not only the queries for this community. Lists for
        // other communities therefore re-run too and return unchanged rows.
        notifyQueries(1222295301) { database.communityPostPositionQueries.queries }
    }

    /**
     * Deletes every position row for all communities, so every selectByCommunityId query returns an empty
     * list after the notification.
     */
    override fun refresh() {
        // With zero parameters there is no binder block. The statement clears the table for all
        // communities at once.
        driver.execute(
            identifier = -1644208999,
            sql = """
            |DELETE
            |FROM dbCommunityPostPosition
            """.trimMargin(), parameters = 0
        )
        // After this notification every live selectByCommunityId query re-executes and finds no
        // position rows, so it emits an empty list.
        notifyQueries(-1644208999) { database.communityPostPositionQueries.queries }
    }

    /**
     * As an inner class, it uses the outer driver, and it passes the outer queries list to Query,
     * which is the list the write methods notify. communityId is fixed at construction, so each
     * community needs its own instance.
     */
    private inner class CommunityPostQuery<out T : Any>(
        @JvmField val communityId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(queries, mapper) {
        /**
         * The inner JOIN drops position rows whose post id has no dbPost row. The LEFT JOINs keep
         * a post even without a share; in that case the share, community, instance and user
         * columns are NULL, which is why the mapper types are nullable. The community and author
         * are found through the share row, not through the position row's community id. A post
         * with several dbPostShare rows appears once per share. Because of the wildcards, the
         * column blocks are: dbPost at cursor indexes 0–30 (31 columns), dbPostShare at 31–37,
         * dbCommunity at 38–56, dbInstance at 57–58, and dbUserSimpleView at 59–65. A column added
         * to any of these tables shifts every index after it. The only columns read with !! are 0
         * and 10, and both lie in the inner-joined dbPost block.
         */
        override fun execute(): SqlCursor = driver.executeQuery(
            identifier = -1900854967,
            sql = """
            |SELECT
            |dbPost.*,
            |dbPostShare.*,
            |dbCommunity.*,
            |dbInstance.*,
            |dbUserSimpleView.*
            |FROM dbCommunityPostPosition
            |JOIN dbPost ON dbCommunityPostPosition.communityPostPosition_post_id = dbPost.post_id
            |LEFT JOIN dbPostShare ON dbPostShare.postShare_post_id = dbPost.post_id
            |LEFT JOIN dbCommunity ON dbCommunity.community_id = dbPostShare.postShare_community_id
            |LEFT JOIN dbInstance ON  dbInstance.instance_id = dbCommunity.community_instance_id
            |LEFT JOIN dbUserSimpleView ON dbUserSimpleView.userSimple_user_id = dbPostShare.postShare_author_id
            |WHERE dbCommunityPostPosition.communityPostPosition_community_id = ?
            |ORDER BY dbCommunityPostPosition.communityPostPosition_position ASC
            """.trimMargin(), parameters = 1
        ) {
            // The single placeholder in the WHERE clause takes the community id given at
            // construction.
            bindString(1, communityId)
        }

        /**
         * This is the label shown when the query object is printed. It has no effect on what the
         * query returns.
         */
        override fun toString(): String = "CommunityPostPosition.sq:getCommunityPostJoinPostShareOrderByPosition"
    }
}
