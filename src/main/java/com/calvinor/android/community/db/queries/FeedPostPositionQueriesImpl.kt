/*
 * Stores an ordering of feed posts as rows of post id and integer position, and reads the posts
 * back in that order. refresh empties the ordering and insert adds or replaces one entry. Both
 * then notify the live queries held in postPositionQueries and lastPositionQueries, so their
 * observers re-run. selectOrderByPosition runs the joined query built by mapFeedPosts, which reads
 * each row's columns by index, decodes them through the database's column adapters and hands them
 * to FeedPostRow. queryLastPosition reports the highest stored position, so inserting at that
 * value plus one places a post after all others in the ascending feed order.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.CommunityFollowersStore
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbFeedPostPosition
import com.calvinor.android.features.community.data.model.DbLink
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.FeedPostRow
import com.calvinor.android.features.community.data.model.PostType
import com.calvinor.android.features.community.data.model.VoteDirection
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Extends TransacterImpl, which supplies notifyQueries and transaction handling over the same
 * driver. The database supplies the column adapters used when decoding rows, and at notify time it
 * also supplies the listener lists that are signalled.
 */
internal class FeedPostPositionQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), CommunityFollowersStore {
    /**
     * Live queries created by mapFeedPosts register their listeners here. The copy-on-write list
     * lets a notification iterate over it while observers attach or detach.
     */
    val postPositionQueries: MutableList<Query<*>> = copyOnWriteList()
    /**
     * Listener list for queryLastPosition. It is signalled by the same writes as
     * postPositionQueries, since both reads depend on dbFeedPostPosition.
     */
    val lastPositionQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Removes every stored position. Afterwards the ordered feed query yields an empty list and
     * queryLastPosition yields no row, so executeAsOneOrNull on it returns null.
     */
    override fun refresh() {
        // The integer is the statement key the driver uses to cache this prepared statement, and 0
        // is the number of bound parameters.
        driver.execute(996038942, """
  |DELETE
  |FROM dbFeedPostPosition
  """.trimMargin(), 0)
        // Both lists are signalled because deleting rows changes both the ordered feed and the
        // last position. Inside a transaction, SQLDelight holds these notifications back until the
        // transaction commits.
        notifyQueries(996038942, {database.feedPostPositionQueries.lastPositionQueries + database.feedPostPositionQueries.postPositionQueries})
    }

    /**
     * Writes one entry. With INSERT OR REPLACE, a row that conflicts on a unique or primary key is
     * removed and the new row is stored, instead of the insert failing with a constraint error.
     */
    override fun insert(dbFeedPostPosition: DbFeedPostPosition) {
        // VALUES without a column list depends on the table's column order, so the post id must be
        // the first column and the position the second.
        driver.execute(922388416, """
  |INSERT OR REPLACE INTO dbFeedPostPosition
  |VALUES (?, ?)
  """.trimMargin(), 2) {
            // Binding indexes start at 1, and the number bound must match the parameter count of 2
            // passed to execute.
            bindString(1, dbFeedPostPosition.feedPostPosition_post_id)
            // Position is the sort key: storing 3, 1 and 2 for posts a, b and c makes the feed
            // read b, c, a.
            bindLong(2, dbFeedPostPosition.position)
        }
        // Signals the same two lists as refresh, because a new or replaced position can change
        // both the feed order and the highest position.
        notifyQueries(922388416, {database.feedPostPositionQueries.lastPositionQueries + database.feedPostPositionQueries.postPositionQueries})
    }

    /**
     * Passes the FeedPostRow constructor as the mapper, so each of the 66 arguments lands in
     * FeedPostRow by position; reordering the mapFeedPosts parameters means reordering this list
     * too. The join yields one row per matching share. Columns from share, community, instance and
     * author come back null when their LEFT JOIN finds no match. Integer flags become Boolean
     * through it == 1L, so 1 is true, any other number is false and null stays null. A null in the
     * first column or in column 10 throws at its !!.
     */
    override fun selectOrderByPosition(): Query<FeedPostRow> = mapFeedPosts { post_id, post_canDelete, post_canEdit, post_commentCount, post_content, post_eventEndDate, post_eventStartDate, post_excerpt, post_files, post_images, post_likesCount, post_isLiked, post_title, post_hasScoreVotingSystem, post_isQuestionAnswered, post_score, post_links, post_attachmentCount, post_statusId, post_postStatus, post_postStatusIds, post_communityDescription, post_communityPrivacy, post_communityTitle, post_voteDirection, post_version, post_tagLegacies, post_sortOrder, post_tags, post_communityTagIds, post_mentions, post_communityId, post_communityInstanceId, post_communityThumbnailUrl, post_shareDate, post_communityCanContribute, post_communityCanFollow, post_instanceName, post_communityCanPin, post_communityCanReadDescription, post_communityCanReadPosts, post_communityCanRequestAccess, post_communityDisplayName, post_communityDriveFolder, post_communityDriveId, post_communityStatuses, post_communityPostTypes, post_communityTagsLegacy, post_shareCommunityId, post_userFullName, post_userEmail, post_requestAccessPending, post_communityAccessLevel, post_communityIsFollowing, post_communityCanWrite, post_sharePinned, post_communityIsPublic, post_shareId, post_shareUrl, post_shareTitle, post_shareExcerpt, post_shareImageUrl, post_shareCreator, post_shareVersion, post_shareState, post_shareKind ->
        FeedPostRow(
            post_id,
            post_canDelete,
            post_canEdit,
            post_commentCount,
            post_content,
            post_eventEndDate,
            post_eventStartDate,
            post_excerpt,
            post_files,
            post_images,
            post_likesCount,
            post_isLiked,
            post_title,
            post_hasScoreVotingSystem,
            post_isQuestionAnswered,
            post_score,
            post_links,
            post_attachmentCount,
            post_statusId,
            post_postStatus,
            post_postStatusIds,
            post_communityDescription,
            post_communityPrivacy,
            post_communityTitle,
            post_voteDirection,
            post_version,
            post_tagLegacies,
            post_sortOrder,
            post_tags,
            post_communityTagIds,
            post_mentions,
            post_communityId,
            post_communityInstanceId,
            post_communityThumbnailUrl,
            post_shareDate,
            post_communityCanContribute,
            post_communityCanFollow,
            post_instanceName,
            post_communityCanPin,
            post_communityCanReadDescription,
            post_communityCanReadPosts,
            post_communityCanRequestAccess,
            post_communityDisplayName,
            post_communityDriveFolder,
            post_communityDriveId,
            post_communityStatuses,
            post_communityPostTypes,
            post_communityTagsLegacy,
            post_shareCommunityId,
            post_userFullName,
            post_userEmail,
            post_requestAccessPending,
            post_communityAccessLevel,
            post_communityIsFollowing,
            post_communityCanWrite,
            post_sharePinned,
            post_communityIsPublic,
            post_shareId,
            post_shareUrl,
            post_shareTitle,
            post_shareExcerpt,
            post_shareImageUrl,
            post_shareCreator,
            post_shareVersion,
            post_shareState,
            post_shareKind
        )
    }

    /**
     * Returns the largest position by sorting descending and keeping one row; for stored positions
     * 0, 4 and 2 it yields 4. On an empty table no row exists, so the mapper never runs:
     * executeAsOne then throws and executeAsOneOrNull returns null. The !! throws only if a stored
     * position is NULL. The query is registered in lastPositionQueries, so refresh and insert
     * re-run its observers.
     */
    override fun queryLastPosition(): Query<Long> = Query(1650111471, lastPositionQueries, driver, "FeedPostPosition.sq", "queryLastPosition", """
  |SELECT
  |dbFeedPostPosition.feedPostPosition_position
  |FROM dbFeedPostPosition
  |ORDER BY dbFeedPostPosition.feedPostPosition_position DESC
  |LIMIT 1
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

    // Columns arrive in join order: post, post share, community, instance, then author.
    fun <T : Any> mapFeedPosts(mapper: (
        post_id: String,
        post_canDelete: Boolean?,
        post_canEdit: Boolean?,
        post_commentCount: Long?,
        post_content: DbLocalizedString?,
        post_eventEndDate: DbInstant?,
        post_eventStartDate: DbInstant?,
        post_excerpt: DbLocalizedString?,
        post_files: List<DbLocalizedDocument>?,
        post_images: List<DbLocalizedDocument>?,
        post_likesCount: Long,
        post_isLiked: Boolean?,
        post_title: DbLocalizedString?,
        post_hasScoreVotingSystem: Boolean?,
        post_isQuestionAnswered: Boolean?,
        post_score: Long?,
        post_links: List<DbLink>?,
        post_attachmentCount: Long?,
        post_statusId: String?,
        post_postStatus: DbPostStatus?,
        post_postStatusIds: List<String>?,
        post_communityDescription: DbLocalizedString?,
        post_communityPrivacy: PostType?,
        post_communityTitle: DbLocalizedString?,
        post_voteDirection: VoteDirection?,
        post_version: Long?,
        post_tagLegacies: List<DbTagLegacy>?,
        post_sortOrder: Long?,
        post_tags: List<DbTag>?,
        post_communityTagIds: List<String>?,
        post_mentions: List<DbMentionDetails>?,
        post_communityId: String?,
        post_communityInstanceId: String?,
        post_communityThumbnailUrl: String?,
        post_shareDate: DbInstant?,
        post_communityCanContribute: Boolean?,
        post_communityCanFollow: Boolean?,
        post_instanceName: String?,
        post_communityCanPin: Boolean?,
        post_communityCanReadDescription: Boolean?,
        post_communityCanReadPosts: Boolean?,
        post_communityCanRequestAccess: Boolean?,
        post_communityDisplayName: DbLocalizedString?,
        post_communityDriveFolder: DbDriveFolder?,
        post_communityDriveId: String?,
        post_communityStatuses: List<DbPostStatus>?,
        post_communityPostTypes: List<PostType>?,
        post_communityTagsLegacy: List<DbTagLegacy>?,
        post_shareCommunityId: String?,
        post_userFullName: DbLocalizedString?,
        post_userEmail: DbLocalizedString?,
        post_requestAccessPending: Boolean?,
        post_communityAccessLevel: CommunityAccessLevel?,
        post_communityIsFollowing: Boolean?,
        post_communityCanWrite: Boolean?,
        post_sharePinned: Boolean?,
        post_communityIsPublic: Boolean?,
        post_shareId: String?,
        post_shareUrl: String?,
        post_shareTitle: String?,
        post_shareExcerpt: String?,
        post_shareImageUrl: String?,
        post_shareCreator: String?,
        post_shareVersion: String?,
        post_shareState: String?,
        post_shareKind: String?,
    ) -> T): Query<T> = Query(-2018847531, postPositionQueries, driver, "FeedPostPosition.sq", "getFeedPostJoinPostShareOrderByPosition", """
  |SELECT
  |dbPost.*,
  |dbPostShare.*,
  |dbCommunity.*,
  |dbInstance.*,
  |dbUserSimpleView.*
  |FROM dbFeedPostPosition
  |JOIN dbPost ON dbFeedPostPosition.feedPostPosition_post_id = dbPost.post_id
  |LEFT JOIN dbPostShare ON dbPostShare.postShare_post_id = dbPost.post_id
  |LEFT JOIN dbCommunity ON dbCommunity.community_id = dbPostShare.postShare_community_id
  |LEFT JOIN dbInstance ON  dbInstance.instance_id = dbCommunity.community_instance_id
  |LEFT JOIN dbUserSimpleView ON dbUserSimpleView.userSimple_user_id = dbPostShare.postShare_author_id
  |ORDER BY dbFeedPostPosition.feedPostPosition_position ASC
  """.trimMargin()) { cursor ->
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
}
