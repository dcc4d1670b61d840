/*
 * Stores a post together with its share items and everything each item references. First the
 * post's existing share rows are deleted. Then, for each item, the optional community, community
 * instance and author are saved before the share row itself. The post row is written last. Each
 * step is a separate query, and this class opens no transaction around them.
 */
package com.calvinor.android.features.community.db.post

import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.community.data.model.PostWithPostShareItems

/**
 * Wraps an AppDatabase; it gets its instance from postWithShareItemsQueries or a direct
 * constructor call.
 */
class PostWithShareItemsStore(private val database: AppDatabase) {

    /**
     * Old share rows are deleted first, so items missing from the new list do not remain. An empty
     * list leaves the post with no share rows.
     */
    fun savePostWithShareItems(dbPostWithPostShareItems: PostWithPostShareItems) {
        val post = dbPostWithPostShareItems.post
        database.postShareQueries.deleteByPostId(post.id)

        dbPostWithPostShareItems.postShareItems.forEach {
            val community = it.community
            if (community != null) {
                // Upserts by checking existence first. A stored community has all its fields
                // updated by communityId, and any other community is created with the same values.
                val communityExists = database.communitySimpleQueries.observeExists(community.communityId).executeAsOne()
                if (communityExists) {
                    database.communitySimpleQueries.updateCommunity(
                        community.instanceId,
                        community.postStatus,
                        community.postTypes,
                        community.thumbnailUrl,
                        community.title,
                        community.url,
                        community.isFollowing,
                        community.communityId
                    )
                } else {
                    database.communitySimpleQueries.createCommunity(
                        community.communityId,
                        community.instanceId,
                        community.postStatus,
                        community.postTypes,
                        community.thumbnailUrl,
                        community.title,
                        community.url,
                        community.isFollowing
                    )
                }
            }
            val communityInstance = it.communityInstance
            if (communityInstance != null) {
                // Instance and author are written through insert and saveUser as given, so what
                // happens on an existing row is decided by those queries.
                database.instanceQueries.insert(communityInstance)
            }
            val userSimpleView = it.author
            if (userSimpleView != null) {
                database.userProfileLocalDataQueries.saveUser(
                    userSimpleView.userId,
                    userSimpleView.organizationId,
                    userSimpleView.email,
                    userSimpleView.fullName,
                    userSimpleView.firstName,
                    userSimpleView.lastName,
                    userSimpleView.profilePictureUrl
                )
            }
            // The share row is inserted only after the community, instance and author it points to
            // have been written in this same pass.
            database.postShareQueries.insert(it.postShare)
        }
        // The post is written after all its share rows, using createPost for both new and already
        // stored posts.
        database.postQueries.createPost(post)
    }
}
