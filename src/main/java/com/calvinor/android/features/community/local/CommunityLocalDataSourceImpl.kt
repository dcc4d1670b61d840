/*
 * Stores and reads community posts and community flags in the local SQL database, and exposes
 * query results as LiveData that is mapped to domain models on taskScheduler. Two position tables
 * order posts per community: the pinned table feeds observePosts and is rewritten by savePosts,
 * while the plain table feeds observeWritablePosts and is filled by savePage or rewritten by
 * replacePosts. Every post save needs the organization id from ownerLocalDataSource.state, and
 * when that state is null the save returns without writing. The flag setters each update a few
 * columns through the generated query objects.
 */
package com.calvinor.android.features.community.local

import androidx.lifecycle.LiveData
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapListToList
import com.calvinor.android.cursor.mapToOneOrNull
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.community.data.model.DbCommunityPinnedPostPosition
import com.calvinor.android.features.community.data.model.DbCommunityPostPosition
import com.calvinor.android.features.community.interactor.PostStore
import com.calvinor.android.features.community.db.mapping.communityPinnedToDbPostWithPostShareItems
import com.calvinor.android.features.community.db.mapping.communityToDbPostWithPostShareItems
import com.calvinor.android.features.community.db.post.postWithShareItemsQueries
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.usecase.TaskScheduler

class CommunityLocalDataSourceImpl(
    private val calviNorDatabase: AppDatabase,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val taskScheduler: TaskScheduler
) : PostStore {

    /**
     * Returns the postCommentCount column of the row from queryCommentCount, or null when no row
     * matches postId; setLastUpdate writes that same column.
     */
    override fun getLastUpdate(postId: String): Long? {
        return calviNorDatabase.postQueries.queryCommentCount(postId).executeAsOneOrNull()?.postCommentCount
    }

    /**
     * Each emission is mapped on taskScheduler. A post stays in the list only while one of its
     * shares for this community has isPinned true, so setLiked(false) on that share removes it at
     * the next emission.
     */
    override fun observePosts(communityId: String): LiveData<List<Post>> {
        return calviNorDatabase.communityPinnedPostPositionQueries.selectByCommunityId(communityId)
            .asLiveData()
            .mapListToList(taskScheduler) { list ->
                list.communityPinnedToDbPostWithPostShareItems()
                    .map { it.toPost() }
                    // Keep only posts pinned in this community
                    .filter { it.shares.any { share -> share.communityId == communityId && share.isPinned } }
            }
    }

    /**
     * Writes liked into the pinned flag of the share for this post and community, which decides
     * whether the post passes the filter in observePosts or the one in observeWritablePosts.
     */
    override fun setLiked(postId: String, communityId: String, liked: Boolean) {
        calviNorDatabase.postShareQueries.updatePinned(liked, postId, communityId)
    }

    /**
     * Mirrors observePosts over the non-pinned position table, keeping a post only when one of its
     * shares here is not pinned.
     */
    override fun observeWritablePosts(communityId: String): LiveData<List<Post>> {
        return calviNorDatabase.communityPostPositionQueries.selectByCommunityId(communityId)
            .asLiveData()
            .mapListToList(taskScheduler) { list ->
                list.communityToDbPostWithPostShareItems()
                    .map { it.toPost() }
                    // Keep only posts shared but not pinned in this community
                    .filter { it.shares.any { share -> share.communityId == communityId && !share.isPinned } }
            }
    }

    override fun setState(
        communityId: String,
        requestAccessState: AccessRequestState
    ) {
        // Splits the state into its two boolean flags, passed before the id in the order the query
        // takes them.
        calviNorDatabase.communityQueries
            .updateRequestAccess(
                requestAccessState.canRequestAccess,
                requestAccessState.requestPending,
                communityId
            )
    }

    override fun savePage(communityId: String, page: Int, posts: List<Post>) {
        // Without an owner there is no organization id to stamp on the rows, so the whole page is
        // skipped silently.
        val owner = ownerLocalDataSource.state ?: return
        // The transaction makes the post rows and their positions commit together or not at all.
        calviNorDatabase.transaction {
            posts.forEachIndexed { index, post ->
                calviNorDatabase.postWithShareItemsQueries().savePostWithShareItems(post.toDbPostBundle(owner.organization.id))
                // The position is page plus index, so page acts as an offset: page 20 with three
                // posts gives positions 20, 21 and 22. No existing rows are cleared first.
                calviNorDatabase.communityPostPositionQueries
                    .insert(DbCommunityPostPosition(post.postId, communityId, (page + index).toLong()))
            }
        }
    }

    override fun getInstance(communityId: String): AccessRequestState? {
        val role = calviNorDatabase.communityQueries.getRequestAccessState(communityId).executeAsOneOrNull()
        // When no row exists both flags are null, and AccessRequestState.fromFlags decides what
        // that yields.
        return AccessRequestState.fromFlags(role?.canRequestAccess, role?.isRequestAccessPending)
    }

    override fun setFollowed(postId: String, followed: Boolean) {
        // Following adds 1 and unfollowing subtracts 1; setPostPinned receives this delta together
        // with the flag.
        val delta = if (followed) 1L else -1L
        calviNorDatabase.postQueries.setPostPinned(followed, delta, postId)
    }

    override fun saveInstance(community: Community) {
        calviNorDatabase.communityQueries.insert(community.toDbPost())
    }

    /**
     * Emits null while no community row matches the id.
     */
    override fun observeInstance(communityId: String): LiveData<Community?> {
        return calviNorDatabase.communityQueries.selectById(communityId)
            .asLiveData()
            .mapToOneOrNull(taskScheduler) { it.toModelPost() }
    }

    override fun setLastUpdate(postId: String, lastUpdate: Long) {
        return calviNorDatabase.postQueries.updateCommentCount(lastUpdate, postId)
    }

    override fun getMode(communityId: String): FollowState? {
        val role = calviNorDatabase.communityQueries.getFollowState(communityId).executeAsOneOrNull()
        // All three flags are null when the community row is missing.
        return FollowState.fromFlags(role?.canFollow, role?.notificationsEnabled, role?.isFollowing)
    }

    override fun savePost(post: Post) {
        // Saves only the post bundle and adds no row to either position table.
        val owner = ownerLocalDataSource.state ?: return
        calviNorDatabase.postWithShareItemsQueries().savePostWithShareItems(post.toDbPostBundle(owner.organization.id))
    }

    override fun setSort(postId: String, sort: VoteDirection?, commentCount: Int?) {
        // A null sort or commentCount reaches votePost as null; commentCount is widened to Long.
        return calviNorDatabase.postQueries.votePost(sort?.toDbVote(), commentCount?.toLong(), postId)
    }

    override fun savePosts(communityId: String, posts: List<Post>) {
        val owner = ownerLocalDataSource.state ?: return
        calviNorDatabase.transaction {
            // Clearing this community's pinned positions first makes the call a full replacement.
            // Posts left out of the new list lose their position, but this code deletes no post
            // rows.
            calviNorDatabase.communityPinnedPostPositionQueries.deleteByCommunityId(communityId)
            posts.forEachIndexed { position, post ->
                calviNorDatabase.postWithShareItemsQueries().savePostWithShareItems(post.toDbPostBundle(owner.organization.id))
                // Positions are 0-based list indexes, so three posts get 0, 1 and 2.
                calviNorDatabase.communityPinnedPostPositionQueries
                    .insert(DbCommunityPinnedPostPosition(post.postId, communityId, position.toLong()))
            }
        }
    }

    override fun setMode(
        communityId: String,
        followState: FollowState
    ) {
        calviNorDatabase.communityQueries
            .updateFollow(
                followState.followed,
                followState.watching,
                followState.notificationsEnabled,
                communityId
            )
    }

    override fun replacePosts(communityId: String, posts: List<Post>) {
        val owner = ownerLocalDataSource.state ?: return
        calviNorDatabase.transaction {
            // Unlike savePage, positions restart at 0 after the clear, so a following savePage
            // whose page equals this list's size would continue the sequence.
            calviNorDatabase.communityPostPositionQueries.deleteByCommunityId(communityId)
            posts.forEachIndexed { index, post ->
                calviNorDatabase.postWithShareItemsQueries().savePostWithShareItems(post.toDbPostBundle(owner.organization.id))
                calviNorDatabase.communityPostPositionQueries
                    .insert(DbCommunityPostPosition(post.postId, communityId, index.toLong()))
            }
        }
    }

    override fun deleteInstance(postId: String) {
        // Removes the post by id through postQueries and does not touch either position table
        // itself.
        calviNorDatabase.postQueries.deletePost(postId)
    }
}
