/*
 * Writes the dbPostShare rows that link a post to a community with its author, post time and two
 * flags. Every method runs one statement and then notifies the pinned-post, community-post and
 * feed position queries. It does not notify database.postQueries, so post queries are not re-run
 * by share changes.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.features.community.data.model.CommunitySettingsStore
import com.calvinor.android.features.community.data.model.PostShare
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class PostShareQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), CommunitySettingsStore {
    /**
     * Replaces any existing row that conflicts on a unique key; pinned and origin are non-null and
     * always stored as 1 or 0.
     */
    override fun insert(dbPostShare: PostShare) {
        driver.execute(1809713070, """
          |INSERT OR REPLACE INTO dbPostShare
          |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(1, dbPostShare.postId)
          bindString(2, dbPostShare.communityId)
          bindString(3, dbPostShare.authorId)
          bindLong(4, dbPostShare.postedAt?.run { database.dbPostShareAdapter.postShare_posted_atAdapter.encode(this) })
          bindLong(5, dbPostShare.pinned.run { if (this) 1L else 0L })
          bindLong(6, dbPostShare.origin.run { if (this) 1L else 0L })
        }
        notifyQueries(1809713070, {database.communityPinnedPostPositionQueries.queries + database.communityPostPositionQueries.queries + database.feedPostPositionQueries.postPositionQueries})
  }

    /**
     * Matches on both post and community, so pinning a post in one community leaves its other
     * shares unchanged.
     */
    override fun updatePinned(
        pinned: Boolean,
        postId: String,
        communityId: String
    ) {
        driver.execute(1649879970, """
      |UPDATE dbPostShare
      |SET postShare_pinned = ?
      |WHERE dbPostShare.postShare_post_id = ? AND dbPostShare.postShare_community_id = ?
      """.trimMargin(), 3) {
      bindLong(1, pinned.run { if (this) 1L else 0L })
      bindString(2, postId)
      bindString(3, communityId)
    }
    notifyQueries(1649879970, {database.communityPinnedPostPositionQueries.queries + database.communityPostPositionQueries.queries + database.feedPostPositionQueries.postPositionQueries})
  }

    /**
     * Removes the post's shares in every community, since only the post id is matched.
     */
    override fun deleteByPostId(postId: String) {
        driver.execute(-1244322297, """
          |DELETE
          |FROM dbPostShare
          |WHERE postShare_post_id = ?
        """.trimMargin(), 1) {
      bindString(1, postId)
    }
    notifyQueries(-1244322297, {database.communityPinnedPostPositionQueries.queries + database.communityPostPositionQueries.queries + database.feedPostPositionQueries.postPositionQueries})
  }

    /**
     * Deletes all shares with no bound parameters, then notifies the same three position query
     * lists.
     */
    override fun refresh() {
        driver.execute(-1054612596, """
          |DELETE
          |FROM dbPostShare
        """.trimMargin(), 0)
    notifyQueries(-1054612596, {database.communityPinnedPostPositionQueries.queries + database.communityPostPositionQueries.queries + database.feedPostPositionQueries.postPositionQueries})
  }
}
