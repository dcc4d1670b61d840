/*
 * Stores and reads post rows in the dbPost table through a SQLDelight driver. Each write method
 * runs one SQL statement with its arguments bound by position. It then calls notifyQueries with
 * the same identifier and the query lists of the pinned-post, community-post and feed position
 * queries plus database.postQueries, so live queries reading those rows re-run. The one read,
 * queryCommentCount, returns a SelectQuery that runs its SELECT only when executed. Custom-typed
 * fields pass through the adapters on database.dbPostAdapter before binding; booleans are stored
 * as 1 or 0, and null values stay NULL.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.features.community.data.model.CommunityPostStore
import com.calvinor.android.features.community.data.model.Post
import com.calvinor.android.features.community.data.model.QueryCommentCount
import com.calvinor.android.features.community.data.model.VoteDirection
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

import kotlin.jvm.JvmField

/**
 * database supplies the column adapters and the other query objects whose listeners must be told
 * about writes; driver runs every statement.
 */
internal class PostQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), CommunityPostStore {
    /**
     * Column 0 is post_comment_count, read as Long? so a NULL count reaches mapper as null instead
     * of failing.
     */
    fun <T : Any> queryCommentCount(postId: String, mapper: (Long?) -> T):
        Query<T> = SelectQuery(postId) { cursor ->
        mapper(
            cursor.getLong(0)
        )
    }

    /**
     * If no row has postId, executeAsOne on the returned query throws, while executeAsOneOrNull
     * gives null.
     */
    override fun queryCommentCount(postId: String): Query<QueryCommentCount> = queryCommentCount(postId) {
        QueryCommentCount(
            postCommentCount = it
        )
    }

    /**
     * Overwrites the stored count with the given value rather than adding to it; a null
     * commentCount stores NULL.
     */
    override fun updateCommentCount(commentCount: Long?, postId: String) {
        driver.execute(-1807512854, """
      |UPDATE dbPost
      |SET post_comment_count = ?
      |WHERE dbPost.post_id = ?
      """.trimMargin(), 2) {
      bindLong(1, commentCount)
      bindString(2, postId)
    }
    // TransacterImpl defers this notification until an enclosing transaction finishes, and sends
    // it at once otherwise.
    notifyQueries(-1807512854, {database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.postQueries.queries})
  }

    /**
     * Sets the vote and the score together in one statement, so readers never see one changed
     * without the other.
     */
    override fun votePost(
        userVote: VoteDirection?,
        score: Long?,
        postId: String
    ) {
        driver.execute(-214638108, """
      |UPDATE dbPost
      |SET post_user_vote = ?,
      |    post_score = ?
      |WHERE dbPost.post_id = ?
      """.trimMargin(), 3) {
      bindString(1, userVote?.run { database.dbPostAdapter.post_user_voteAdapter.encode(this) })
      bindLong(2, score)
      bindString(3, postId)
    }
    notifyQueries(-214638108, {database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.postQueries.queries})
  }

    /**
     * Despite the parameter name, isPinned is written to post_is_liked, and likesDelta is added to
     * the current likes count.
     */
    override fun setPostPinned(
        isPinned: Boolean?,
        likesDelta: Long?,
        postId: String
    ) {
        driver.execute(-214942063, """
      |UPDATE dbPost
      |SET post_is_liked = ?,
      |    post_likes_count = post_likes_count + ?
      |WHERE dbPost.post_id = ?
      """.trimMargin(), 3) {
      bindLong(1, isPinned?.run { if (this) 1L else 0L })
      // The count is adjusted in SQL, e.g. stored 5 with delta -1 becomes 4; in SQL, a NULL delta
      // or a NULL stored count makes the result NULL.
      bindLong(2, likesDelta)
      bindString(3, postId)
    }
    notifyQueries(-214942063, {database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.postQueries.queries})
  }

    /**
     * INSERT OR REPLACE deletes any row that conflicts on a unique key before inserting, so
     * calling this again for the same post overwrites every column.
     */
    override fun createPost(dbPost: Post) {
        // VALUES has no column list, so the 31 bindings below must follow the table's column order
        // exactly.
        driver.execute(-750663513, """
          |INSERT OR REPLACE INTO dbPost
          |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 31) {
          bindString(1, dbPost.id)
          bindLong(2, dbPost.canDelete?.run { if (this) 1L else 0L })
          bindLong(3, dbPost.canEdit?.run { if (this) 1L else 0L })
          bindLong(4, dbPost.commentCount)
          bindString(5, dbPost.content?.run { database.dbPostAdapter.post_contentAdapter.encode(this) })
          bindLong(6, dbPost.eventEndDate?.run { database.dbPostAdapter.post_event_end_dateAdapter.encode(this) })
          bindLong(7, dbPost.eventStartDate?.run { database.dbPostAdapter.post_event_start_dateAdapter.encode(this) })
          bindString(8, dbPost.excerpt?.run { database.dbPostAdapter.post_excerptAdapter.encode(this) })
          bindString(9, dbPost.files?.run { database.dbPostAdapter.post_filesAdapter.encode(this) })
          bindString(10, dbPost.images?.run { database.dbPostAdapter.post_imagesAdapter.encode(this) })
          bindLong(11, dbPost.attachmentCount)
          bindLong(12, dbPost.hasScoreVotingSystem?.run { if (this) 1L else 0L })
          bindString(13, dbPost.instanceName?.run { database.dbPostAdapter.post_instance_nameAdapter.encode(this) })
          bindLong(14, dbPost.isLiked?.run { if (this) 1L else 0L })
          bindLong(15, dbPost.isQuestionAnswered?.run { if(this) 1L else 0L })
          bindLong(16, dbPost.likesCount)
          bindString(17, dbPost.links?.run { database.dbPostAdapter.post_linksAdapter.encode(this) })
          bindLong(18, dbPost.score)
          bindString(19, dbPost.statusId)
          bindString(20, dbPost.status?.run { database.dbPostAdapter.post_statusAdapter.encode(this) })
          bindString(21, dbPost.tagLegacyIds?.run { database.dbPostAdapter.post_tag_legacy_idsAdapter.encode(this) })
          bindString(22, dbPost.title?.run { database.dbPostAdapter.post_titleAdapter.encode(this) })
          bindString(23, dbPost.type?.run { database.dbPostAdapter.post_typeAdapter.encode(this) })
          bindString(24, dbPost.url?.run { database.dbPostAdapter.post_urlAdapter.encode(this) })
          bindString(25, dbPost.userVote?.run { database.dbPostAdapter.post_user_voteAdapter.encode(this) })
          bindLong(26, dbPost.version)
          bindString(27, dbPost.tagLegacyDetails?.run { database.dbPostAdapter.post_tag_legacy_detailsAdapter.encode(this) })
          bindLong(28, dbPost.visibleInCommunitiesCount)
          bindString(29, dbPost.tags?.run { database.dbPostAdapter.post_tagsAdapter.encode(this) })
          bindString(30, dbPost.mentions?.run { database.dbPostAdapter.post_mentionsAdapter.encode(this) })
          bindString(31, dbPost.mentionsDetails?.run { database.dbPostAdapter.post_mentions_detailsAdapter.encode(this) })
        }
        notifyQueries(-750663513, {database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.postQueries.queries})
  }

    /**
     * Removes at most the rows matching postId; an unknown id changes nothing but still notifies.
     */
    override fun deletePost(postId: String) {
        driver.execute(1845294766, """
          |DELETE
          |FROM dbPost
          |WHERE post_id = ?
        """.trimMargin(), 1) {
      bindString(1, postId)
    }
    notifyQueries(1845294766, {database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.postQueries.queries})
  }

    /**
     * Empties the whole table; no parameters are bound, so no binder lambda is passed.
     */
    override fun refresh() {
        driver.execute(-356117691, """
          |DELETE
          |FROM dbPost
        """.trimMargin(), 0)
    notifyQueries(-356117691, {database.communityPinnedPostPositionQueries.queries +
          database.communityPostPositionQueries.queries +
          database.feedPostPositionQueries.postPositionQueries +
          database.postQueries.queries})
  }


    /**
     * Passing queries to Query adds this query's listeners to that list, so writes that notify it
     * make observers re-execute.
     */
    private inner class SelectQuery<out T : Any>(
       @JvmField val postId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(queries, mapper) {
        /**
         * Runs the SELECT anew on each execution, binding postId as the only parameter.
         */
        override fun execute(): SqlCursor = driver.executeQuery(1907249959, """
      |SELECT dbPost.post_comment_count
      |FROM dbPost
      |WHERE dbPost.post_id = ?
      """.trimMargin(), 1) {
        bindString(1, postId)
      }
      override fun toString(): String = "Post.sq:queryCommentCount"
    }

    // Live queries of this file, notified when the data they read changes
    val queries: MutableList<Query<*>> = copyOnWriteList()
}
