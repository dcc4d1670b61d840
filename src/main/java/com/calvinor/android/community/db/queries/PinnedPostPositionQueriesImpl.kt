/*
 * Stores and reads the ordering of pinned posts for each community through a SQLDelight driver.
 * The write methods (refresh, deleteByCommunityId, insert) each run one SQL statement and then
 * call notifyQueries so that live queries run again. selectByCommunityId builds a
 * PinnedPostJoinQuery whose SELECT joins each position row to its post, share, community, instance
 * and user rows. createQuery turns each cursor row into typed values by column index and hands
 * them to a mapper that builds the result.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.CommunityPinnedPost
import com.calvinor.android.features.community.data.model.CommunityStore
import com.calvinor.android.features.community.data.model.DbCommunityPinnedPostPosition
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbLink
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.PostType
import com.calvinor.android.features.community.data.model.VoteDirection

/**
 * The driver serves two roles: it backs the transaction support this class inherits, and it runs
 * every statement here. database supplies the column adapters and the query lists that each write
 * notifies.
 */
internal class PinnedPostPositionQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: com.squareup.sqldelight.db.SqlDriver
) : com.squareup.sqldelight.TransacterImpl(driver), CommunityStore {
  /**
   * Live queries built here register their listeners in this list. Because it is a copy-on-write
   * list, iterating it during notification is not disturbed when queries are added or removed at
   * the same time.
   */
  public val queries: MutableList<com.squareup.sqldelight.Query<*>> = com.squareup.sqldelight.internal.copyOnWriteList()

  /**
   * Clears the pinned positions of every community at once. The post, share and community rows are
   * left in place, but a following selectByCommunityId returns no rows for any community, because
   * its join starts from the position table.
   */
  override fun refresh() {
    // The number is the statement's key in the driver's prepared-statement cache, and each
    // statement here has its own key. The final 0 says that no parameters are bound.
    driver.execute(98050081, """
    |DELETE
    |FROM dbCommunityPinnedPostPosition
    """.trimMargin(), 0)
    // Notification follows the write, so queries that run again see the new rows. Inside a
    // transaction, SQLDelight holds the notification back until that transaction finishes.
    notifyQueries(98050081) { database.communityPinnedPostPositionQueries.queries }
  }

  /**
   * Removes only the positions belonging to one community. When no rows match, the DELETE changes
   * nothing, yet listeners are still notified.
   */
  override fun deleteByCommunityId(communityId: String) {
    driver.execute(274380941,
        """
    |DELETE
    |FROM dbCommunityPinnedPostPosition
    |WHERE communityPinnedPostPosition_community_id = ?
    """.trimMargin(), 1) {
          // Parameter indexes start at 1 and must follow the order of the ? marks in the SQL text.
          bindString(1, communityId)
        }
    notifyQueries(274380941) { database.communityPinnedPostPositionQueries.queries }
  }

  /**
   * Returns a live query rather than a list. Each execution runs the join again for communityId,
   * so results include later writes, and listeners fire again whenever a write notifies the query
   * list.
   */
  override fun selectByCommunityId(communityId: String): com.squareup.sqldelight.Query<CommunityPinnedPost> = createQuery(communityId) {
      // The lambda receives 66 values in SELECT order and passes them unchanged, in the same
      // order, to CommunityPinnedPost. createQuery reads by column index and the SELECT uses
      // table.* expansions, so a column added to any joined table shifts every later index; the
      // SQL, createQuery and this list must change together. Integer flags become true only for 1,
      // so 0 or 2 give false and NULL stays null. Columns 0 and 10 are forced non-null with !! and
      // throw if NULL.
      postId,
      postCanDelete,
      postCanEdit,
      postCommentCount,
      postContent,
      postEventEndDate,
      postEventStartDate,
      postExcerpt,
      postFiles,
      postImages,
      postAttachmentCount,
      postHasScoreVotingSystem,
      postInstanceName,
      postIsLiked,
      postIsQuestionAnswered,
      postLikesCount,
      postLinks,
      postScore,
      postStatusId,
      postStatus,
      postHashtags,
      postTitle,
      postType,
      postDescription,
      postUserVote,
      postVersion,
      postTagLegacies,
      postPosition,
      postTags,
      postMentionIds,
      postMentions,
      postShareId,
      postShareCommunityId,
      postShareAuthorId,
      postShareDate,
      sharePinned,
      shareOrigin,
      postShareMessage,
      communityCanContribute,
      communityCanFollow,
      communityCanPin,
      communityCanReadDescription,
      communityName,
      communityDriveFolder,
      communityThumbnailUrl,
      communityPostStatuses,
      communityPostTypes,
      communityTagsLegacy,
      communityId,
      communityDescription,
      communityAbout,
      communityIsFollowing,
      communityPrivacy,
      communityCanReadPosts,
      communityIsRequestAccessPending,
      communityAreNotificationsEnabled,
      communityCanRequestAccess,
      communityInstanceName,
      communityInstanceId,
      communityDescriptionText,
      communityOwnerId,
      userEmail,
      userFullName,
      userPictureUrl,
      userId,
      userLanguage ->
    CommunityPinnedPost(postId,postCanDelete,postCanEdit,postCommentCount,postContent,postEventEndDate,postEventStartDate,postExcerpt,postFiles,postImages,postAttachmentCount,postHasScoreVotingSystem,postInstanceName,postIsLiked,postIsQuestionAnswered,postLikesCount,postLinks,postScore,postStatusId,postStatus,postHashtags,postTitle,postType,postDescription,postUserVote,postVersion,postTagLegacies,postPosition,postTags,postMentionIds,postMentions,postShareId,postShareCommunityId,postShareAuthorId,postShareDate,sharePinned,shareOrigin,postShareMessage,communityCanContribute,communityCanFollow,communityCanPin,communityCanReadDescription,communityName,communityDriveFolder,communityThumbnailUrl,communityPostStatuses,communityPostTypes,communityTagsLegacy,communityId,communityDescription,communityAbout,communityIsFollowing,communityPrivacy,communityCanReadPosts,communityIsRequestAccessPending,communityAreNotificationsEnabled,communityCanRequestAccess,communityInstanceName,communityInstanceId,communityDescriptionText,communityOwnerId,userEmail,userFullName,userPictureUrl,userId,userLanguage)
  }

  // Boolean columns are stored as integers, 1 meaning true.
  open fun <T: Any> createQuery(communityId: String, mapper: (String, Boolean?, Boolean?, Long?, DbLocalizedString?,
      DbInstant?, DbInstant?, DbLocalizedString?, List<DbLocalizedDocument>?, List<DbLocalizedDocument>?, Long,
      Boolean?, DbLocalizedString?, Boolean?, Boolean?, Long?, List<DbLink>?, Long?, String?, DbPostStatus?,
      List<String>?, DbLocalizedString?, PostType?, DbLocalizedString?, VoteDirection?, Long?, List<DbTagLegacy>?,
      Long?, List<DbTag>?, List<String>?, List<DbMentionDetails>?, String?, String?, String?, DbInstant?, Boolean?,
      Boolean?, String?, Boolean?, Boolean?, Boolean?, Boolean?, DbLocalizedString?, DbDriveFolder?, String?,
      List<DbPostStatus>?, List<PostType>?, List<DbTagLegacy>?, String?, DbLocalizedString?, DbLocalizedString?,
      Boolean?, CommunityAccessLevel?, Boolean?, Boolean?, Boolean?, Boolean?, String?, String?, String?, String?,
      String?, String?, String?, String?, String?) -> T): com.squareup.sqldelight.Query<T> =
      PinnedPostJoinQuery(communityId) { cursor ->
    mapper(cursor.getString(0)!!,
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
      cursor.getString(65))
  }

  /**
   * Adds one post's position in a community, or moves it. The three values are bound by position,
   * so they must match the table's column order: post id, community id, position. If the row
   * clashes with an existing unique or primary key, OR REPLACE removes the old row first, so the
   * write updates the position instead of failing.
   */
  override fun insert(dbCommunityPinnedPostPosition: DbCommunityPinnedPostPosition) {
    driver.execute(427147395,
        """
    |INSERT OR REPLACE INTO dbCommunityPinnedPostPosition
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
          bindString(1, dbCommunityPinnedPostPosition.communityPinnedPostPosition_post_id)
          bindString(2, dbCommunityPinnedPostPosition.communityPinnedPostPosition_community_id)
          // Positions are only compared by the ORDER BY in the join, lowest first. For example,
          // posts stored with positions 2, 0 and 1 are read back in the order 0, 1, 2.
          bindLong(3, dbCommunityPinnedPostPosition.position)
        }
    notifyQueries(427147395) { database.communityPinnedPostPositionQueries.queries }
  }

  /**
   * This query is created with the shared queries list, which refresh, deleteByCommunityId and
   * insert name after they write.
   */
  private inner class PinnedPostJoinQuery<out T : Any>(
    @JvmField
    public val communityId: String,
    mapper: (com.squareup.sqldelight.db.SqlCursor) -> T
  ) : com.squareup.sqldelight.Query<T>(queries, mapper) {
    /**
     * The inner JOIN drops positions whose post is missing from dbPost. The LEFT JOINs keep the
     * row and fill the share, community, instance and user columns with NULL when nothing matches.
     * The community joined is the one named by the share row, not the community being filtered on.
     * The instance row comes from that community, and the user row comes from the share's author.
     */
    override fun execute(): com.squareup.sqldelight.db.SqlCursor = driver.executeQuery(-907791687,
        """
    |SELECT
    |dbPost.*,
    |dbPostShare.*,
    |dbCommunity.*,
    |dbInstance.*,
    |dbUserSimpleView.*
    |FROM dbCommunityPinnedPostPosition
    |JOIN dbPost ON dbCommunityPinnedPostPosition.communityPinnedPostPosition_post_id = dbPost.post_id
    |LEFT JOIN dbPostShare ON dbPostShare.postShare_post_id = dbPost.post_id
    |LEFT JOIN dbCommunity ON dbCommunity.community_id = dbPostShare.postShare_community_id
    |LEFT JOIN dbInstance ON  dbInstance.instance_id = dbCommunity.community_instance_id
    |LEFT JOIN dbUserSimpleView ON dbUserSimpleView.userSimple_user_id = dbPostShare.postShare_author_id
    |WHERE dbCommunityPinnedPostPosition.communityPinnedPostPosition_community_id = ?
    |ORDER BY dbCommunityPinnedPostPosition.communityPinnedPostPosition_position ASC
    """.trimMargin(), 1) {
          // communityId is bound again on every execution, so re-running the same query object
          // keeps its filter.
          bindString(1, communityId)
        }

    /**
     * Gives only a readable label for logs and debugging; it does not change what the query runs.
     */
    override fun toString(): String = "CommunityPinnedPostPosition.sq:getCommunityPinnedPostJoinPostShareOrderByPosition"
  }
}
