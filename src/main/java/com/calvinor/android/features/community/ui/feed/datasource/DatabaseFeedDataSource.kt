/*
 * Keeps the feed in the local database using two kinds of record: post content saved as bundles
 * tagged with the owner's organization id, and a position table that holds feed order by post id.
 * Reads use the position query ordered by position and turn its rows into posts, synchronously in
 * getPage or as LiveData mapped by PostRowMapper through the task scheduler. Each write runs
 * inside a database transaction, so a batch is applied as a whole.
 */
package com.calvinor.android.features.community.ui.feed.datasource

import androidx.lifecycle.LiveData
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapListToList
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.community.data.model.DbFeedPostPosition
import com.calvinor.android.features.community.local.toDbPostBundle
import com.calvinor.android.features.community.local.toPost
import com.calvinor.android.features.community.db.mapping.feedToDbPostWithPostShareItems
import com.calvinor.android.features.community.db.post.postWithShareItemsQueries
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore
import com.calvinor.android.usecase.TaskScheduler

class DatabaseFeedDataSource(
    private val database: AppDatabase,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val taskScheduler: TaskScheduler
) : FeedItemStore {

    /**
     * Each post gets index plus its offset in the list, so index 20 with three posts gives
     * positions 20, 21 and 22.
     */
    override fun setPage(index: Int, items: List<Post>) {
        database.transaction {
            items.forEachIndexed { position, post ->
                database.feedPostPositionQueries.insert(DbFeedPostPosition(post.postId, (index + position).toLong()))
            }
        }
    }

    // Clears the stored feed order and stores the given posts in their list order
    override fun appendItems(items: List<Post>) {
        database.transaction {
            database.feedPostPositionQueries.refresh()
            items.forEachIndexed { position, post ->
                database.feedPostPositionQueries.insert(DbFeedPostPosition(post.postId, position.toLong()))
            }
        }
    }

    override fun setItems(items: List<Post>) {
        // With no owner state nothing is saved, because every bundle needs the organization id.
        val state = ownerLocalDataSource.state ?: return
        database.transaction {
            items.forEach {
                database.postWithShareItemsQueries().savePostWithShareItems(
                    it.toDbPostBundle(state.organization.id)
                )
            }
        }
    }

    /**
     * mapListToList runs PostRowMapper through taskScheduler, the same row-to-post conversion that
     * getPage does inline.
     */
    override fun observeItems(): LiveData<List<Post>> {
        val query = database.feedPostPositionQueries.selectOrderByPosition()
        return query
            .asLiveData()
            .mapListToList(taskScheduler, PostRowMapper)
    }

    // The whole stored feed is returned whatever the index
    override fun getPage(index: Int): List<Post> {
        val postRows = database.feedPostPositionQueries.selectOrderByPosition().executeAsList()
        return postRows
            .feedToDbPostWithPostShareItems()
            .map { it.toPost() }
    }

    /**
     * Returns the last stored position, or -1 when none is found; with positions 0 to 9 stored
     * this gives 9, not 10.
     */
    override fun getCount(): Int = database.feedPostPositionQueries.queryLastPosition().executeAsOneOrNull()?.toInt() ?: -1
}
